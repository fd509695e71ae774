package com.brivivel.android.app;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.providers.AccessManager;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.SocialProvider_MembersInjector;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The backend stand-in of the job test classes: a fresh one for each test, so that what one test
 * sends (posts, replies, edits, bookmarks) is not seen by another; the app and twitter4j are
 * pointed at it.
 */
public abstract class JobsTestBase {

    protected static BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl());
        System.setProperty(BackendServer.TWITTER_URL_PROPERTY, server.twitterUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(RpcApiClient.SERVER_URL_PROPERTY);
        System.clearProperty(BackendServer.TWITTER_URL_PROPERTY);
    }

    /** The app's provider on another device (its own stored session), logged in as the account. */
    protected static SocialProvider signedIn(String login, String password) {
        Context context = RuntimeEnvironment.getApplication();
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        PersistenceManager store = new PersistenceManager(context.getSharedPreferences(login, Context.MODE_PRIVATE));
        SocialProvider provider = new SocialProvider(server.appId(), server.apiKey(), null, true,
                new RpcApiClient(new OkHttpClient(), mapper), store);
        AccessManager access = new AccessManager(context.getSharedPreferences(login + "-access", Context.MODE_PRIVATE));
        SocialProvider_MembersInjector.create(() -> access, RuntimeEnvironment::getApplication).injectMembers(provider);
        provider.login(login, password).toBlocking().first();
        return provider;
    }

    /** Anna (seed.json) on a device of her own. */
    protected static SocialProvider other() {
        return signedIn("anna@brivivel.example", "anna-secret");
    }

    /** A swipe down on a refresh layout: its refresh listener is what the gesture's end calls. */
    protected static void pull(View layout) throws Exception {
        Field field = null;
        for (Class<?> type = layout.getClass(); field == null; type = type.getSuperclass()) {
            field = Arrays.stream(type.getDeclaredFields()).filter(f -> f.getName().equals("mListener")).findFirst().orElse(null);
        }
        field.setAccessible(true);
        if (layout instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) layout).setRefreshing(true);
        }
        Object listener = field.get(layout);
        Method onRefresh = listener.getClass().getInterfaces()[0].getMethods()[0];
        onRefresh.invoke(listener, new Object[onRefresh.getParameterCount()]);
    }

    /** The titles of the latest popup menu. */
    public static List<String> popupTitles() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return titles;
    }

    /** Taps the item with this title in the latest popup menu. */
    public static void tapPopup(String title) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no popup item " + title + " in " + popupTitles());
    }

    /** The value of a private field of the stand-in or of its state. */
    protected static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The stand-in's event that the app shows (its features, attendees...). */
    protected static Object event() throws Exception {
        return ((Map<?, ?>) field(field(server, "state"), "events")).get(server.eventId());
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
