package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.rpc.RpcApiClient;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Uploads a photo's bytes to the backend: POST to "&lt;server url&gt;files"; the answer's body is
 * the url of the stored file, in plain text.
 */
public class PhotoUploader {

    private static final MediaType IMAGE = MediaType.parse("image/jpeg");

    private PhotoUploader() {
    }

    /**
     * Emits the uploaded file's url; fails on a network error or an answer other than 2xx. Runs on
     * the io scheduler.
     */
    public static Observable<String> upload(final byte[] bytes, final OkHttpClient client) {
        return Observable.fromCallable(() -> post(bytes, client))
                .subscribeOn(Schedulers.io());
    }

    private static String post(byte[] bytes, OkHttpClient client) throws IOException {
        Request request = new Request.Builder()
                .url(RpcApiClient.serverUrl() + "files")
                .post(RequestBody.create(IMAGE, bytes))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Upload failed: HTTP " + response.code());
            }
            String url = response.body().string().trim();
            if (url.isEmpty()) {
                throw new IOException("Upload failed: no url in the answer");
            }
            return url;
        }
    }
}
