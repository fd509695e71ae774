package com.brivivel.android.app.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment;
import com.brivivel.android.app.fragments.maps.MapFeatureFragment;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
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

import java.util.List;

/** The guide's jobs: dashboard, speakers, sponsors, exhibitors, schedule, maps, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class GuideJobsTest {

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

    /** The guide app's main screen, started by the splash's intent (is_social is a build resource). */
    private static GuideActivity startGuide() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100 && Shadows.shadowOf(splash).peekNextStartedActivity() == null; i++) {
            StartApp.settle(50);
        }
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                next.setClass(splash, GuideActivity.class)).setup().get();
        StartApp.settle(1500);
        return guide;
    }

    private static Fragment shown(BaseAppActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the view showing this text, or the list row (RecyclerView item) it stands in; then lets the tap's effects and the debounce settle. */
    private static void tap(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        StartApp.settle(1000);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View view) throws InterruptedException {
        view.performClick();
        StartApp.settle(500);
    }

    /** The toolbar's menu item, tapped. */
    private static void menu(BaseAppActivity activity, int id) throws InterruptedException {
        activity.getToolbar().getMenu().performIdentifierAction(id, 0);
        StartApp.settle(1000);
    }

    /** A2, F52: an "open fragment" intent shows the named screen (my schedule, with its two bookmarked sessions); tapping one opens it. */
    @Test
    public void fragmentIntentOpensMyScheduleAndSessionTapOpensIt() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        for (String id : List.of("s4", "s2")) {
            ScheduleBriefcase bookmark = new ScheduleBriefcase();
            bookmark.id = id;
            bookmark.eventId = ((BaseAppActivity) main).eventId;
            main.getBriefcaseHelper().saveLocal(bookmark);
        }
        Intent intent = BaseMainActivity.intent(MainActivity.class, main, MyScheduleFragment.newInstance("schedule"));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StartApp.settle(1500);

        assertTrue(shown(opened) instanceof MyScheduleFragment);
        List<String> texts = StartApp.texts(opened);
        assertTrue(texts.toString(), texts.indexOf("Building offline-first apps") < texts.indexOf("Data pipelines in practice"));
        assertTrue(texts.contains("Building offline-first apps"));
        assertFalse(texts.contains("Opening keynote"));

        tap(opened, "Data pipelines in practice");
        assertTrue(shown(opened) instanceof SessionFragment);
        assertTrue(StartApp.texts(opened).contains("Data pipelines in practice"));
    }
}
