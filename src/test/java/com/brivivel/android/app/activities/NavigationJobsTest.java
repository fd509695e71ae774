/*
 * Robolectric tests of how the app moves between activities: launch, access refusal, logout,
 * double-back exit, drawer entries, the logout, exit and clear relay through MainActivity, access
 * codes and forced login. Before each test a new BackendServer is started and its base URL is set
 * as the RPC client's server property; after each test the server is stopped and the property
 * cleared. Robolectric starts no activity by itself, so each test reads the intent an activity
 * started from its shadow and builds the next activity by hand. StartApp.settle idles the main
 * looper so background requests and their callbacks finish, and frames steps the drawer's
 * animation.
 */
package com.brivivel.android.app.activities;

import static com.brivivel.android.app.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.JobsTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.AttendeeFragment;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.profile.SignupFragmentBuilder;
import com.brivivel.android.app.fragments.settings.ProfileSettingsFragment;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

    /** The build's is_single_event switch turned off: a hub app of several events. */
    @Implements(AppMetadataHelper.class)
    public static class MultiEventBuild {
        /**
         * Replaces AppMetadataHelper.isSingle only in tests that list this shadow, and those tests
         * also add the utils package to instrumentedPackages, because Robolectric shadows only
         * instrumented classes.
         */
        @Implementation
        public boolean isSingle() {
            return false;
        }
    }

    /**
     * A new instance for each test, started in startServer and stopped in stopServer.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps a later test from reaching this stopped server through its
        // old URL.
        System.clearProperty(RpcApiClient.SERVER_URL_PROPERTY);
    }

    /** A1: the launch reaches the first screen of the config, the timeline with the stand-in's posts. */
    @Test
    @Config(qualifiers = StartApp.PHONE)
    public void launchReachesFirstScreenOfConfig() throws Exception {
        // launch follows SplashActivity and each activity it starts in turn, and returns the last
        // one once it has settled.
        Activity screen = StartApp.launch();
        assertTrue(screen instanceof MainActivity);
        assertTrue(((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimeLineFragment);
        // texts collects only TextViews that are shown, so the post must be visible on the
        // timeline, not merely loaded.
        assertTrue(StartApp.texts(screen).contains("Looking forward to the talks!"));
    }

    /** A4: the stand-in denies an event that is not the app's; the dialog shows, OK finishes. */
    @Test
    @Config(shadows = MultiEventBuild.class, instrumentedPackages = "com.brivivel.android.app.utils")
    public void permissionDeniedShowsDialogAndOkFinishes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The first argument is left null and only the event id is set; the server refuses this
        // event.
        BaseAppActivity.putArgs(intent, null, "closed-event");
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Gives the event request time to fail and the refusal dialog time to appear before the
        // dialog is looked up.
        settle(3000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(main.getString(R.string.event_access_denied),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button is the dialog's OK; after a short settle the activity must be
        // finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertTrue(main.isFinishing());
    }

    /** A16: logout clears the stored data, keeps the device id and restarts with "logout". */
    @Test
    public void logoutClearsDataKeepsDeviceId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle(3000);
        // The splash's started intent is used to build MainActivity, and the settle afterwards
        // lets the startup write the session and event data read below.
        Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(splash).getNextStartedActivity()).setup();
        settle(3000);
        SharedPreferences appPrefs = app.getSharedPreferences("application", Context.MODE_PRIVATE);
        String deviceId = appPrefs.getString("deviceId", null);
        SharedPreferences eventPrefs = app.getSharedPreferences("storate_brivivel-demo_summit-2016", Context.MODE_PRIVATE);
        // A dummy entry is written so the event's store is known to be non-empty before logout and
        // its emptiness afterwards proves it was cleared.
        eventPrefs.edit().putString("k", "v").apply();
        SharedPreferences stagePrefs = app.getSharedPreferences("storate_brivivel-demo_null", Context.MODE_PRIVATE);
        assertNotNull(deviceId);
        assertNotNull(appPrefs.getString("sessionId", null));
        // This second store must already hold startup data, so its later emptiness shows that
        // logout cleared it too.
        assertFalse(stagePrefs.getAll().isEmpty());

        Intent intent = new Intent(app, LogoutActivity.class)
                .putStringArrayListExtra("eventsList", new ArrayList<>(Collections.singletonList("summit-2016")));
        Activity logout = Robolectric.buildActivity(LogoutActivity.class, intent).setup().get();
        assertTrue(logout.isFinishing());
        // Afterwards the application preferences hold exactly one entry: deviceId, with the value
        // it had before logout.
        assertEquals(Collections.singletonMap("deviceId", deviceId), appPrefs.getAll());
        assertTrue(eventPrefs.getAll().isEmpty());
        assertTrue(stagePrefs.getAll().isEmpty());
        Intent next = Shadows.shadowOf(logout).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Logout does not stay on screen; it starts MainActivity with LOGOUT_ACTION to restart the
        // app.
        assertEquals(BaseMainActivity.LOGOUT_ACTION, next.getAction());
    }

    /** A15: one back arms the exit (toast); after 2 s it is disarmed; two quick backs exit. */
    @Test
    public void twoBacksWithinTwoSecondsExit() throws Exception {
        Intent intent = SingleActivity.intent(RuntimeEnvironment.getApplication(), "brivivel-demo", null,
                new SignupFragmentBuilder().build(), false);
        SingleActivity single = Robolectric.buildActivity(SingleActivity.class, intent).setup().get();
        settle(500);
        // Drops what startup queued, so the checks below see only activities started by the back
        // presses.
        Shadows.shadowOf(single).clearNextStartedActivities();
        single.onBackPressed();
        settle(100);
        // The first back only arms the exit and shows the toast.
        assertEquals(single.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // Waiting 2.5 s, longer than the 2 s window, disarms it, so the next back only arms again
        // and starts nothing.
        settle(2500);
        single.onBackPressed();
        settle(100);
        assertNull(Shadows.shadowOf(single).getNextStartedActivity());
        // This back comes about 100 ms after the previous one, within the window, so it exits by
        // starting MainActivity with EXIT_ACTION.
        single.onBackPressed();
        settle(100);
        Intent next = Shadows.shadowOf(single).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BaseMainActivity.EXIT_ACTION, next.getAction());
    }

    /** A12, F10-F65: a screen opened from a drawer entry starts below the toolbar, not under it. */
    @Test
    @Config(qualifiers = StartApp.PHONE)
    public void drawerEntryScreenStartsBelowToolbar() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "People");
        int[] content = new int[2];
        main.findViewById(R.id.content_frame).getLocationInWindow(content);
        View toolbar = main.findViewById(R.id.toolbar);
        int[] bar = new int[2];
        toolbar.getLocationInWindow(bar);
        assertTrue(toolbar.getHeight() > 0);
        // Both positions are window coordinates; with the toolbar at y 24 and 56 px high, for
        // example, the content must start at y 80 or lower down.
        assertTrue(content[1] >= bar[1] + toolbar.getHeight());
    }

    /** F56: profile settings opened from the drawer run in their own screen; saving leaves MainActivity running. */
    @Test
    @Config(qualifiers = StartApp.PHONE)
    public void profileSettingsSavedFromDrawerKeepMainRunning() throws Exception {
        Activity main = StartApp.launch();
        String entry = main.getString(R.string.profile_settings);
        StartApp.openDrawerEntry(main, entry);
        // While logged out, the profile settings entry first opens a ModalActivity with the
        // sign-in form.
        Activity signup = startedModal(main);
        ((TextView) signup.findViewById(R.id.email_edit_text)).setText("test@brivivel.example");
        ((TextView) signup.findViewById(R.id.password_edit_text)).setText("secret");
        signup.findViewById(R.id.login_button).performClick();
        settle(3000);
        assertTrue(signup.isFinishing());

        // Now signed in, the same entry opens ModalActivity with ProfileSettingsFragment instead.
        StartApp.openDrawerEntry(main, entry);
        Activity settings = startedModal(main);
        assertTrue(((ModalActivity) settings).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof ProfileSettingsFragment);
        Shadows.shadowOf(settings).clickMenuItem(R.id.submit);
        settle(3000);
        // Submitting the settings finishes only the modal screen; MainActivity below it keeps
        // running.
        assertTrue(settings.isFinishing());
        assertFalse(main.isFinishing());
    }

    /** F27, F57: "Mark as inappropriate" in post details returns to the timeline; the app stays. */
    @Test
    @Config(qualifiers = StartApp.PHONE)
    public void markingPostInappropriateReturnsToTimeline() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        // The reply button is searched within content_frame, so the first post on the timeline is
        // the one tapped, which opens its details.
        main.findViewById(R.id.content_frame).findViewById(R.id.reply_button).performClick();
        settle(2000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PostDetailsFragment);
        main.findViewById(R.id.content_frame).findViewById(R.id.more_button).performClick();
        settle(500);
        // tapPopup finds the item by its title in the latest popup window and clicks it through
        // the popup's ListView.
        JobsTestBase.tapPopup(main.getString(R.string.mark_as_inappropriate));
        settle(1000);
        assertFalse(main.isFinishing());
        // After the report the details screen is gone and content_frame shows the timeline again.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TimeLineFragment);
    }

    /** The activity that the screen started, built and settled. */
    private static Activity startedModal(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the activity started after it.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ModalActivity.class.getName(), next.getComponent().getClassName());
        Activity modal = Robolectric.buildActivity(ModalActivity.class, next).setup().get();
        // Lets the modal screen's fragment load its data before the caller reads its views.
        settle(2000);
        return modal;
    }

    /**
     * A3: the drawer's logout comes back to the main screen with "logout", which closes it and
     * starts again at the splash screen; in an event of a hub app "exit" is handed on to the main
     * screen without the event, and "clear" only closes.
     */
    @Test
    @Config(shadows = MultiEventBuild.class, instrumentedPackages = "com.brivivel.android.app.utils")
    public void clearExitLogoutRelay() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, eventIntent("summit-2016")).setup().get();
        settle(2000);
        StartApp.openDrawerEntry(main, main.getString(R.string.logout));
        // The drawer's logout entry does not log out in place; it starts LogoutActivity.
        Intent logout = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        Activity loggedOut = Robolectric.buildActivity(LogoutActivity.class, logout).setup().get();
        Intent back = Shadows.shadowOf(loggedOut).getNextStartedActivity();
        assertEquals(BaseMainActivity.LOGOUT_ACTION, back.getAction());
        Activity relay = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // No settle is needed: a MainActivity that receives LOGOUT_ACTION finishes and starts
        // SplashActivity during setup.
        assertTrue(relay.isFinishing());
        assertEquals(SplashActivity.class.getName(), Shadows.shadowOf(relay).getNextStartedActivity().getComponent().getClassName());

        Activity exit = Robolectric.buildActivity(MainActivity.class,
                eventIntent("summit-2016").setAction(BaseMainActivity.EXIT_ACTION)).setup().get();
        assertTrue(exit.isFinishing());
        Intent next = Shadows.shadowOf(exit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BaseMainActivity.EXIT_ACTION, next.getAction());
        // The relayed exit intent carries no event id, so it goes to the hub's own main screen
        // rather than to the event again.
        assertNull(next.getStringExtra("BaseAppActivity.PARAM_EVENT_ID"));

        Activity clear = Robolectric.buildActivity(MainActivity.class,
                eventIntent("summit-2016").setAction(BaseMainActivity.CLEAR_ACTION)).setup().get();
        assertTrue(clear.isFinishing());
        // CLEAR_ACTION only finishes this screen and starts nothing.
        assertNull(Shadows.shadowOf(clear).getNextStartedActivity());
    }

    /**
     * A5: an event that asks for an access code opens the access code screen; a wrong code is told,
     * the right one lets the event's timeline load.
     */
    @Test
    @Config(qualifiers = StartApp.PHONE, shadows = MultiEventBuild.class, instrumentedPackages = "com.brivivel.android.app.utils")
    public void accessCodeScreenTakesOnlyTheRightCode() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, eventIntent("partners-meetup")).setup().get();
        settle(3000);
        // This event asks for an access code, so MainActivity starts AccessCodeActivity rather
        // than showing the timeline.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AccessCodeActivity.class.getName(), intent.getComponent().getClassName());
        Activity access = Robolectric.buildActivity(AccessCodeActivity.class, intent).setup().get();
        // The error view is kept and read again after each submit.
        TextView error = access.findViewById(R.id.error);
        ((EditText) access.findViewById(R.id.access_code_edit_text)).setText("1357");
        access.findViewById(R.id.submit).performClick();
        settle(1500);
        assertEquals(access.getString(R.string.wrong_access_code), error.getText().toString());
        assertTrue(error.isShown());
        // After the rejected code the screen stays open and shows wrong_access_code.
        assertFalse(access.isFinishing());
        ((EditText) access.findViewById(R.id.access_code_edit_text)).setText("2468");
        access.findViewById(R.id.submit).performClick();
        settle(1500);
        // The accepted code finishes the access code screen.
        assertTrue(access.isFinishing());

        Activity again = Robolectric.buildActivity(MainActivity.class, eventIntent("partners-meetup")).setup().get();
        settle(3000);
        assertTrue(StartApp.texts(again).contains("Partners only: the agenda is in your inbox."));
        // A new MainActivity for the same event shows the event's post and starts no access code
        // screen again.
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());
    }

    /** A5: an event whose hub forces login sends a logged-out user to sign up; once signed in it asks no more. */
    @Test
    @Config(shadows = MultiEventBuild.class, instrumentedPackages = "com.brivivel.android.app.utils")
    public void forcedLoginAsksUntilSignedIn() throws Exception {
        // The controller is kept so that its lifecycle can be driven again after sign-in.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, eventIntent("members-day")).setup();
        settle(3000);
        Intent intent = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), intent.getComponent().getClassName());
        // The fragmentName extra shows which fragment SingleActivity hosts, here the sign-up form.
        assertEquals(SignupFragment.class.getName(), intent.getStringExtra("fragmentName"));
        Activity signup = Robolectric.buildActivity(SingleActivity.class, intent).setup().get();
        ((EditText) signup.findViewById(R.id.email_edit_text)).setText("test@brivivel.example");
        ((EditText) signup.findViewById(R.id.password_edit_text)).setText("secret");
        signup.findViewById(R.id.login_button).performClick();
        settle(2000);
        assertTrue(signup.isFinishing());
        // Pause then resume makes MainActivity check again; a signed-in user is sent nowhere.
        main.pause().resume();
        settle(2000);
        assertNull(Shadows.shadowOf(main.get()).getNextStartedActivity());
    }

    /**
     * A11: the toolbar's home opens and closes the drawer, back closes an open drawer, and with a
     * screen on the back stack home goes back to the one below.
     */
    @Test
    @Config(qualifiers = StartApp.PHONE)
    public void homeAndBackToggleTheDrawer() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The first home press opens the drawer and the second closes it; each press is followed
        // by frames because the slide animation only moves when stepped.
        Shadows.shadowOf(main).clickMenuItem(android.R.id.home);
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        Shadows.shadowOf(main).clickMenuItem(android.R.id.home);
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        Shadows.shadowOf(main).clickMenuItem(android.R.id.home);
        frames(drawer);
        // The third home press opened the drawer again, so back closes the drawer rather than
        // finishing the activity.
        main.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        StartApp.openDrawerEntry(main, "People");
        // The filter menu item on the People screen pushes a screen onto the back stack, making
        // its count 1.
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_filter);
        settle(1000);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        // With a back stack, home pops back to AttendeeFragment and leaves the drawer closed.
        Shadows.shadowOf(main).clickMenuItem(android.R.id.home);
        frames(drawer);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AttendeeFragment);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    private static Intent eventIntent(String eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Only the event id is set; the first argument of putArgs stays null.
        BaseAppActivity.putArgs(intent, null, eventId);
        return intent;
    }

    /** Runs the drawer's animation frames (no display draws them here) until it has settled. */
    private static void frames(DrawerLayout drawer) {
        // 200 frames of 16 ms advance the looper about 3.2 s, and each computeScroll steps the
        // drawer's slide, which a display's frame callbacks would otherwise drive.
        for (int i = 0; i < 200; i++) {
            drawer.computeScroll();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
