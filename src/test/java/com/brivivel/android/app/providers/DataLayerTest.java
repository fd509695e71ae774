/*
 * Wires the reactive datasets and LocalTimelineManager by hand through their generated
 * MembersInjector classes, against a BackendServer started on a free port for each test, and
 * checks caching, paging, notification loading and post retry. Every RPC goes through one
 * OkHttpClient whose interceptor can fail all requests or hold post-create requests on a latch.
 * This lets a test force failed or still-sending posts. Datasets run on a HandlerThread and are
 * driven with blocking first() calls. Their caches live in SharedPreferences files that are
 * cleared before each test.
 */
package com.brivivel.android.app.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset_MembersInjector;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset_MembersInjector;
import com.brivivel.android.app.providers.datasets.NotificationsReactiveDataset;
import com.brivivel.android.app.providers.datasets.TimelineReactiveDataset;
import com.brivivel.android.app.providers.timeline.FailedAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager_MembersInjector;
import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;

/**
 * The datasets and the local timeline against the backend stand-in, joined as the app stage
 * component joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Unknown JSON properties are ignored, so server replies with fields the models lack still
     * parse. The same mapper is handed to the client and to every dataset.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /** While set, every request fails as it would without a network. */
    private final AtomicBoolean offline = new AtomicBoolean();
    /** While set, new posts wait for it to count down, so they stay pending. */
    private volatile CountDownLatch postsHeld;
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                // This is checked before anything else, so a request made while offline never
                // reaches the server and fails with the IOException that OkHttp reports for a lost
                // connection.
                if (offline.get()) {
                    throw new IOException("offline");
                }
                // The body is copied into a buffer only to inspect it; a request without a body
                // skips the copy and reads as empty text.
                okio.Buffer body = new okio.Buffer();
                if (chain.request().body() != null) chain.request().body().writeTo(body);
                // The volatile field is read once, so a latch that the test replaces or counts
                // down meanwhile cannot change between the null check and the await.
                CountDownLatch held = postsHeld;
                // Only requests whose body names the post-create RPC method are held; every other
                // call passes at once.
                if (held != null && body.readUtf8().contains("content.post.create")) {
                    try {
                        // The result of await is ignored: if nobody counts down within 10 seconds,
                        // the request goes on anyway instead of hanging the test.
                        held.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                // The original request is sent unchanged; reading the buffer did not consume its
                // body.
                return chain.proceed(chain.request());
            })
            .build();
    private BackendServer server;
    private Handler handler;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port. Its baseUrl is passed to RpcApiClient through
        // the system property, which stop() clears so the next test's server is used.
        server = BackendServer.start(0);
        System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl());
        // The datasets get a Handler on their own looper thread rather than the Robolectric main
        // looper.
        HandlerThread thread = new HandlerThread("datasets");
        thread.start();
        handler = new Handler(thread.getLooper());
        // Both preference files are cleared synchronously with commit, so sessions and dataset
        // caches from an earlier test cannot leak in.
        preferences("stage").edit().clear().commit();
        preferences("anna").edit().clear().commit();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(RpcApiClient.SERVER_URL_PROPERTY);
    }

    private SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each preference file gives its own PersistenceManager and AccessManager, so two providers
     * built on different files hold separate sessions. All of them share the intercepting client,
     * so the offline and held flags reach them. Members are injected before the provider is
     * returned.
     */
    private SocialProvider socialProvider(SharedPreferences preferences) {
        SocialProvider provider = new SocialProvider(server.appId(), server.apiKey(), null, true,
                new RpcApiClient(httpClient, mapper), new PersistenceManager(preferences));
        AccessManager accessManager = new AccessManager(preferences);
        SocialProvider_MembersInjector.create(() -> accessManager, RuntimeEnvironment::getApplication)
                .injectMembers(provider);
        return provider;
    }

    /**
     * Blocks until the login reply arrives; a rejected login throws here and fails the test.
     */
    private SocialProvider loggedIn(String prefs, String login, String password) {
        SocialProvider provider = socialProvider(preferences(prefs));
        provider.login(login, password).toBlocking().first();
        return provider;
    }

    @Test
    public void datasetServesItsCacheAfterARestart() {
        SharedPreferences prefs = preferences("stage");
        HubSettingsReactiveDataset dataset = new HubSettingsReactiveDataset(prefs, mapper, handler);
        SocialProvider provider = socialProvider(prefs);
        HubSettingsReactiveDataset_MembersInjector.create(() -> provider).injectMembers(dataset);
        HubSettings loaded = dataset.update().toBlocking().first();

        // With the server stopped, the restarted dataset, which gets no provider injected, can
        // only answer from what the first dataset stored in the shared preferences.
        server.stop();
        HubSettingsReactiveDataset restarted = new HubSettingsReactiveDataset(prefs, mapper, handler);
        HubSettings cached = restarted.getUpdates().toBlocking().first();
        assertEquals(loaded.hashtags, cached.hashtags);
        assertEquals(loaded.forceLogin, cached.forceLogin);
    }

    @Test
    public void timelinePagingStopsAtTheLastPage() {
        // The 25 posts are created one after another, each waiting for its reply.
        SocialProvider provider = loggedIn("stage", "test@brivivel.example", "secret");
        for (int i = 0; i < 25; i++) {
            provider.timelineCreatePost("post " + i, Collections.emptyList(), Collections.emptyMap())
                    .toBlocking().first();
        }
        TimelineReactiveDataset dataset = new TimelineReactiveDataset(provider, preferences("stage"), mapper, handler);
        List<AbstractTimeLineContentItem> newest = dataset.update().toBlocking().first();
        // The first update returns a single page, which must be shorter than the 25 posts just
        // made.
        assertTrue(newest.size() < 25);

        // The last item of the page is the oldest, and its id is passed on as the point to load
        // older items from.
        String oldest = newest.get(newest.size() - 1).id;
        List<AbstractTimeLineContentItem> all = dataset.update(null, oldest, 100).toBlocking().first();
        // The assertion needs the server to hold more than the 25 posts made here.
        assertTrue(all.size() > 25);
        // Comparing the size with the number of distinct ids proves that no item was loaded twice
        // across pages.
        assertEquals(all.size(), ids(all).size());
        // past the last page nothing more is loaded, and the load still ends
        List<AbstractTimeLineContentItem> again =
                dataset.update(null, all.get(all.size() - 1).id, 100).toBlocking().first();
        assertEquals(all.size(), again.size());
    }

    @Test
    public void notificationsPageWithTheCursor() {
        // Two providers on different preference files act as two users; the second user's replies
        // create notifications for the first.
        SocialProvider anna = loggedIn("anna", "anna@brivivel.example", "anna-secret");
        SocialProvider test = loggedIn("stage", "test@brivivel.example", "secret");
        String[] post = test.timelineCreatePost("reply to me", Collections.emptyList(), Collections.emptyMap())
                .toBlocking().first();
        NotificationsReactiveDataset dataset =
                new NotificationsReactiveDataset(preferences("stage"), mapper, handler, test);
        replies(anna, post[0], 25);
        // The first load fills the dataset cache with the notifications for the first 25 replies.
        int firstLoad = dataset.update().toBlocking().first().size();
        // the next load reads newer pages until it reaches the cached ones, following the cursor
        replies(anna, post[0], 25);
        List<Notification> notifications = dataset.update().toBlocking().first();
        // Exactly 25 more means each new reply's notification was read once and none was dropped,
        // however many pages that took.
        assertEquals(firstLoad + 25, notifications.size());
        Set<String> ids = new HashSet<>();
        for (Notification notification : notifications) {
            ids.add(notification.id);
        }
        assertEquals(notifications.size(), ids.size());
    }

    /**
     * Each reply waits for its reply from the server, so they are created in order.
     */
    private static void replies(SocialProvider from, String contentId, int count) {
        for (int i = 0; i < count; i++) {
            from.replyTo(contentId, "reply " + i).toBlocking().first();
        }
    }

    /** A failed post is retried and turns SENT; posts still sending all show. */
    @Test
    public void failedPostIsRetriedAndTurnsSentWithTheServersId() throws Exception {
        SharedPreferences prefs = preferences("stage");
        SocialProvider provider = loggedIn("stage", "test@brivivel.example", "secret");
        MyAttendeeDataset myAttendee = new MyAttendeeDataset(prefs, mapper, handler);
        MyAttendeeDataset_MembersInjector.create(() -> provider).injectMembers(myAttendee);
        TimelineReactiveDataset timeline = new TimelineReactiveDataset(provider, prefs, mapper, handler);
        AttendeesReactiveDataset attendees = new AttendeesReactiveDataset(provider, prefs, mapper, handler);
        LocalTimelineManager manager = new LocalTimelineManager();
        LocalTimelineManager_MembersInjector.create(RuntimeEnvironment::getApplication, () -> provider,
                () -> httpClient, () -> myAttendee, () -> timeline, () -> attendees).injectMembers(manager);
        // The attendee record is loaded before any post is made, and the test stops here if the
        // server returns none.
        assertNotNull(myAttendee.update().toBlocking().first());

        // From here every request fails, so the post cannot be sent and ends up as a failed
        // action.
        offline.set(true);
        manager.createPost("sent at last", Collections.emptyList(), null, Collections.emptyMap());
        // Waits at most 10 seconds for the first non-empty list of failed actions and takes its
        // first entry.
        FailedAction failed = manager.getFakeUpdates().filter(list -> !list.isEmpty())
                .timeout(10, TimeUnit.SECONDS).toBlocking().first().get(0);
        assertTrue(failed.text.contains("message"));

        offline.set(false);
        // The network is back before the retry, so the resent post reaches the server.
        failed.retry.call();
        timeline.update().toBlocking().first();
        // Takes the first timeline item carrying the post's text, which may be either the local
        // item or the server's copy, and waits at most 10 seconds for it.
        TimeLinePost sent = (TimeLinePost) manager.timeline()
                .flatMapIterable(list -> list)
                .filter(item -> item instanceof TimeLinePost && ((TimeLinePost) item).entry != null
                        && "sent at last".equals(((TimeLinePost) item).entry.attrs.text))
                .timeout(10, TimeUnit.SECONDS).toBlocking().first();
        // the local item shown while sending turns SENT with the server's id, or has already given
        // way to the server's copy
        for (int i = 0; i < 100 && sent.fake && sent.status != SendingStatus.SENT; i++) {
            // The loop polls at most 100 times at 100 ms, about 10 seconds, for the local item to
            // turn SENT.
            Thread.sleep(100);
        }
        assertTrue(sent.status == SendingStatus.SENT || !sent.fake);
        assertNotNull(sent.id);
        List<AbstractTimeLineContentItem> onServer = timeline.update().toBlocking().first();
        // The id read from the item must be one the server lists, so a local item that kept a
        // local id fails here.
        assertTrue(ids(onServer).contains(sent.id));

        // two posts still sending (no ids yet) both show
        postsHeld = new CountDownLatch(1);
        manager.createPost("pending one", Collections.emptyList(), null, Collections.emptyMap());
        manager.createPost("pending two", Collections.emptyList(), null, Collections.emptyMap());
        int pending = 0;
        // Only the first timeline emission is counted, so both sending items must already be in
        // it.
        for (AbstractTimeLineContentItem item : manager.timeline().timeout(10, TimeUnit.SECONDS).toBlocking().first()) {
            pending += item.status == SendingStatus.SENDING ? 1 : 0;
        }
        // The latch is released before the assertion, so a failed check does not leave the held
        // requests waiting out their 10 seconds.
        postsHeld.countDown();
        assertEquals(2, pending);
    }

    private static Set<String> ids(List<AbstractTimeLineContentItem> items) {
        Set<String> ids = new HashSet<>();
        for (AbstractTimeLineContentItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }
}
