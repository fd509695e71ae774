package com.brivivel.android.app.fragments.guide;

import static com.brivivel.android.app.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.NotificationReadBriefcase;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.persistance.PersistenceManager;
import com.brivivel.android.app.providers.AccessManager;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.SocialProvider_MembersInjector;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The jobs of news, Twitter, notes and the notification center, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class NewsJobsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(RpcApiClient.SERVER_URL_PROPERTY);
    }

    /**
     * F61, F63: the notification center marks the latest notification read and syncs that to the
     * server; a pull shows a story that came in since.
     */
    @Test
    public void notificationsMarkReadAndRefresh() throws Exception {
        Activity main = openNotifications();
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.list_view)).getWrappedList();
        SocialProvider test = otherDevice();
        test.login("test@brivivel.example", "secret").toBlocking().first();
        List<String> read = new ArrayList<>();
        for (Briefcase<?> item : test.briefcaseSync(null).toBlocking().first().items) {
            if (item instanceof NotificationReadBriefcase) {
                read.add(item.id);
            }
        }
        assertEquals(Collections.singletonList(((Notification) list.getItemAtPosition(0)).id), read);

        SocialProvider anna = otherDevice();
        anna.login("anna@brivivel.example", "anna-secret").toBlocking().first();
        anna.replyTo("c4", "Glad you like it!").toBlocking().first();
        assertFalse(StartApp.texts(main).contains("Anna Berg commented on a post"));
        pull(main.findViewById(R.id.list_swipe_refresh));
        settle(1500);
        assertTrue(StartApp.texts(main).contains("Anna Berg commented on a post"));
    }

    /** F62: tapping a story notification opens its post's details over the main screen. */
    @Test
    public void storyNotificationOpensPostDetails() throws Exception {
        Activity main = openNotifications();
        settle(5000);
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.list_view)).getWrappedList();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof AbstractStory) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ModalEventActivity.class.getName(), intent.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(ModalEventActivity.class, intent).setup().get();
        settle(2000);
        assertTrue(((ModalEventActivity) details).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof PostDetailsFragment);
        assertTrue(StartApp.texts(details).contains("Looking forward to the talks!"));
    }

    /** The notification center of the test account, logged in from the drawer's profile settings entry. */
    private static Activity openNotifications() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, main.getString(R.string.profile_settings));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        Activity signup = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ((EditText) signup.findViewById(R.id.email_edit_text)).setText("test@brivivel.example");
        ((EditText) signup.findViewById(R.id.password_edit_text)).setText("secret");
        signup.findViewById(R.id.login_button).performClick();
        settle(2000);
        assertTrue(signup.isFinishing());
        StartApp.openDrawerEntry(main, main.getString(R.string.notification_center));
        return main;
    }

    /** A swipe down on the list: its refresh listener is what the gesture's end calls. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The app's provider on another device (its own stored session), as the app stage builds it. */
    private static SocialProvider otherDevice() {
        Context context = RuntimeEnvironment.getApplication();
        PersistenceManager persistence = new PersistenceManager(context.getSharedPreferences("other-device", Context.MODE_PRIVATE));
        SocialProvider provider = new SocialProvider(server.appId(), server.apiKey(), null, true,
                new RpcApiClient(new OkHttpClient(),
                        new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)),
                persistence);
        AccessManager access = new AccessManager(context.getSharedPreferences("other-device", Context.MODE_PRIVATE));
        SocialProvider_MembersInjector.create(() -> access, RuntimeEnvironment::getApplication).injectMembers(provider);
        return provider;
    }
}
