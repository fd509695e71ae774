/*
 * The application's base: the one HTTP client of the process, and the image loader (Picasso) that
 * downloads through it and reports how far each image has come (getImageLoadingProgress).
 */
package com.brivivel.android.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The HTTP client exists only after onCreate, so getHttpClient returns null before then;
 * BrivivelApplication calls super.onCreate first and only then passes the client on to its RPC
 * client and stage components.
 */
public class BaseBrivivelApplication extends Application {

    /**
     * Progress of the images being downloaded, in percent. Process-wide, as Picasso's instance is.
     */
    private static final Subject<ImageProgress, ImageProgress> IMAGE_PROGRESS =
            PublishSubject.<ImageProgress>create().toSerialized();

    /**
     * Set once in onCreate; the same instance backs Picasso's downloads and whatever callers get
     * from getHttpClient, so both share its timeouts, connection pool and cache settings.
     */
    private OkHttpClient httpClient;

    /**
     * Works only when the process's application class is this one or a subclass; any other
     * application object makes the cast throw ClassCastException.
     */
    public static BaseBrivivelApplication getApp(Context context) {
        return (BaseBrivivelApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        try {
            // Picasso's singleton can be set only once and must be set before anything calls
            // Picasso.with, which would create a default one; a second attempt throws the
            // IllegalStateException caught below.
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .downloader(new ProgressDownloader(httpClient))
                    .build());
        } catch (IllegalStateException alreadySet) {
            // A process that starts the application again (as tests do) keeps the first loader;
            // its downloads report to the same progress stream.
            timber.log.Timber.d("Image loader already set up");
        }
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * The download progress (0 to 100) of the image at this address, from now on.
     */
    public Observable<Integer> getImageLoadingProgress(final Uri uri) {
        // Every download's events pass through this filter, which compares with Uri.equals, so
        // only the same address as the one Picasso loads matches; onBackpressureLatest keeps just
        // the newest percent for a subscriber that falls behind.
        return IMAGE_PROGRESS
                .filter(progress -> progress.uri.equals(uri))
                .map(progress -> progress.percent)
                .onBackpressureLatest();
    }

    static final class ImageProgress {
        final Uri uri;
        final int percent;

        ImageProgress(Uri uri, int percent) {
            this.uri = uri;
            this.percent = percent;
        }
    }

    /**
     * Picasso's downloader over OkHttp; the stream it hands out counts the bytes read.
     */
    static final class ProgressDownloader implements Downloader {

        private final OkHttpClient client;

        ProgressDownloader(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public Response load(Uri uri, int networkPolicy) throws IOException {
            // Maps Picasso's policy to OkHttp: offline-only forces the cache (OkHttp then answers
            // 504 when nothing is cached, which fails below), skipping the disk cache forces the
            // network, and any other policy leaves OkHttp's normal caching.
            final Request.Builder request = new Request.Builder().url(uri.toString());
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                request.cacheControl(CacheControl.FORCE_CACHE);
            } else if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                request.cacheControl(CacheControl.FORCE_NETWORK);
            }
            // execute is synchronous and blocks the thread that called load until the headers
            // arrive.
            final okhttp3.Response response = client.newCall(request.build()).execute();
            final ResponseBody body = response.body();
            // A failure closes the body to free the connection and throws with the status, e.g.
            // "404 Not Found" and code 404.
            if (!response.isSuccessful()) {
                body.close();
                throw new ResponseException(response.code() + " " + response.message(), networkPolicy,
                        response.code());
            }
            // OkHttp gives -1 when the length is unknown; CountingInputStream then reports no
            // percentages until the stream ends.
            final long length = body.contentLength();
            // The 0 is sent here because CountingInputStream starts with lastPercent 0 and so
            // never sends 0 itself.
            IMAGE_PROGRESS.onNext(new ImageProgress(uri, 0));
            // A non-null cacheResponse marks the image as loaded from cache.
            return new Response(new CountingInputStream(body.byteStream(), uri, length),
                    response.cacheResponse() != null, length);
        }

        @Override
        public void shutdown() {
            // The client is the application's, which outlives the loader.
        }
    }

    /**
     * Counts the bytes read so far and publishes a percent only when it differs from the last one
     * sent, so a 2000-byte image read in 100-byte chunks sends 5, 10, up to 100, twenty events in
     * all.
     */
    static final class CountingInputStream extends FilterInputStream {

        private final Uri uri;
        private final long length;
        private long read;
        private int lastPercent;

        CountingInputStream(InputStream in, Uri uri, long length) {
            super(in);
            this.uri = uri;
            this.length = length;
        }

        @Override
        public int read() throws IOException {
            final int b = super.read();
            // A single-byte read counts as 1, and end of stream as -1.
            count(b < 0 ? -1 : 1);
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            final int n = super.read(buffer, offset, count);
            count(n);
            return n;
        }

        /**
         * Worked example: with length 2000, reading 500 bytes gives 500*100/2000 = 25. The value
         * is capped at 100 and rounded down. Unknown or zero length stays 0, and end of stream
         * gives 100. A 100 already reached by byte count is not sent again at the end.
         */
        private void count(int n) {
            final int percent;
            if (n < 0) {
                percent = 100;
            } else {
                read += n;
                percent = length > 0 ? (int) Math.min(100, read * 100 / length) : 0;
            }
            if (percent != lastPercent) {
                lastPercent = percent;
                IMAGE_PROGRESS.onNext(new ImageProgress(uri, percent));
            }
        }
    }
}
