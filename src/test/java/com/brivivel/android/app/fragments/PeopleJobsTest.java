package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The jobs of people, profiles and profile settings, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class PeopleJobsTest {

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

    /** R7: an attendee's profile (a People row) lists their like story; its tap opens the liked post. */
    @Test
    public void profileLikeStoryOpensPost() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "People");
        row(main, "Jonas Meyer").performClick();
        StartApp.settle(2000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AttendeeProfileFragment);
        row(main, "liked a post").performClick();
        StartApp.settle(2000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PostDetailsFragment);
        assertTrue(StartApp.texts(main).contains("Welcome to Summit 2016! The keynote starts at 9:00 in Hall A."));
    }

    /** F58: with the hub's googleLogin on, the profile screen's Google button connects the account; the profile read back shows it. */
    @Test
    public void googleButtonConnectsAccount() throws Exception {
        Activity main = StartApp.launch();
        Activity signup = openDrawerScreen(main, "Profile settings");
        ((EditText) signup.findViewById(R.id.email_edit_text)).setText("test@brivivel.example");
        ((EditText) signup.findViewById(R.id.password_edit_text)).setText("secret");
        signup.findViewById(R.id.login_button).performClick();
        StartApp.settle(2000);
        Button google = openDrawerScreen(main, "Profile settings").findViewById(R.id.google_button);
        google.performClick();
        StartApp.settle(2000);
        assertTrue(google.isSelected());
        assertEquals("demo.user", google.getText().toString());
    }

    /** Taps the drawer entry; returns the activity its screen shows in (a modal one it starts, or main). */
    private static Activity openDrawerScreen(Activity main, String entry) throws Exception {
        StartApp.openDrawerEntry(main, entry);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        if (next == null) {
            return main;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity modal = Robolectric.buildActivity(type, next).setup().get();
        StartApp.settle(1500);
        return modal;
    }

    /** The list row (a RecyclerView child) that shows a text containing this one. */
    private static View row(Activity activity, String text) {
        View row = row(activity.getWindow().getDecorView(), text);
        assertNotNull("no row with " + text + " in " + StartApp.texts(activity), row);
        return row;
    }

    private static View row(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            while (view != null && !(view.getParent() instanceof RecyclerView)) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = row(((ViewGroup) view).getChildAt(i), text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }
}
