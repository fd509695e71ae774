package com.brivivel.android.app.fragments.guide;

import static com.brivivel.android.app.StartApp.settle;
import static com.brivivel.android.app.StartApp.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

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

    /** F48-F50, A7: Bookmarks tab, Notes, new note; "an" finds speakers in the tag picker, and the chosen one lets the note be saved. */
    @Test
    public void tagSearchShowsResultsAndChosenTagSavesNote() throws Exception {
        GuideActivity guide = openGuide();
        guide.findViewById(R.id.guide_root_bookmarks).performClick();
        frames();
        assertTrue(guide.findViewById(R.id.guide_root_bookmarks).isSelected());
        assertFalse(guide.findViewById(R.id.guide_root_home).isSelected());
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(1);
        frames();
        assertTrue(guide.getToolbar().getMenu().performIdentifierAction(1, 0));
        frames();
        guide.findViewById(R.id.tag_container).performClick();
        frames();
        ((EditText) guide.findViewById(R.id.tag_edit_text)).setText("an");
        frames();
        row(guide.findViewById(R.id.list), "Anna Berg").performClick();
        frames();
        ((EditText) guide.findViewById(R.id.message_edit_text)).setText("Ask about sync");
        frames();
        assertTrue(guide.getToolbar().getMenu().performIdentifierAction(1, 0));
        frames();
        boolean saved = false;
        for (Object item : guide.getBriefcaseHelper().getBriefcaseObservable().toBlocking().first()) {
            saved |= item instanceof NoteBriefcase && ((NoteBriefcase) item).attrs.tag != null
                    && "Ask about sync".equals(((NoteBriefcase) item).attrs.text);
        }
        assertTrue(saved);
    }

    /** A8: the Search tab is lit while search shows, Home again when the dashboard shows. */
    @Test
    public void guideTabsLightTheScreenShown() throws Exception {
        GuideActivity guide = openGuide();
        guide.findViewById(R.id.guide_root_search).performClick();
        frames();
        assertTrue(guide.findViewById(R.id.guide_root_search).isSelected());
        assertFalse(guide.findViewById(R.id.guide_root_home).isSelected());
        guide.findViewById(R.id.guide_root_home).performClick();
        frames();
        assertTrue(guide.findViewById(R.id.guide_root_home).isSelected());
        assertFalse(guide.findViewById(R.id.guide_root_search).isSelected());
    }

    /** R10, F64: the speakers feature opens its list from the drawer, and a bookmark tapped there reaches the server. */
    @Test
    public void speakersListOpensFromDrawerAndBookmarkReachesServer() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "Speakers");
        frames();
        assertTrue(texts(main).contains("Priya Shah"));
        row(main.getWindow().getDecorView(), "Anna Berg").findViewById(R.id.bookmark_button).performClick();
        settle(1500);
        frames();
        assertTrue(serverBriefcases().contains("\"sp1\""));
    }

    /** F51: two sessions bookmarked in the schedule are listed in my schedule. */
    @Test
    public void myScheduleListsTwoBookmarkedSessions() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "Schedule");
        frames();
        row(main.getWindow().getDecorView(), "Data pipelines in practice").findViewById(R.id.bookmark_button).performClick();
        row(main.getWindow().getDecorView(), "Closing panel").findViewById(R.id.bookmark_button).performClick();
        frames();
        StartApp.openDrawerEntry(main, "My schedule");
        frames();
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyScheduleFragment);
        assertTrue(texts(main).contains("Data pipelines in practice"));
        assertTrue(texts(main).contains("Closing panel"));
        assertFalse(texts(main).contains("Lunch"));
    }

    /** F44: an interactive map page lists the speaker, sponsor, exhibitor and session it points at. */
    @Test
    public void interactiveMapPageListsItsItems() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "Floor plan");
        frames();
        assertTrue(texts(main).contains("Anna Berg"));
        assertTrue(texts(main).contains("Northwind"));
        assertTrue(texts(main).contains("Cloudberry"));
        assertTrue(texts(main).contains("Opening keynote"));
        assertFalse(texts(main).contains("Priya Shah"));
    }

    /** F53: with the device in UTC, the day list shows the Berlin times of the schedule (07:30Z is 9:30). */
    @Test
    public void dayListShowsTimesInFeatureZone() throws Exception {
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Activity main = StartApp.launch();
            StartApp.openDrawerEntry(main, "Schedule");
            frames();
            String time = String.valueOf(((TextView) row(main.getWindow().getDecorView(), "Data pipelines in practice")
                    .findViewById(R.id.time)).getText());
            assertTrue(time, time.startsWith("9:30") || time.startsWith("09:30"));
        } finally {
            TimeZone.setDefault(device);
        }
    }

    /** GuideActivity from the intent the splash screen gives it (the stage of the app's launch). */
    private static GuideActivity openGuide() throws Exception {
        Activity main = StartApp.launch();
        Intent intent = new Intent(main.getIntent()).setClass(main, GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        frames();
        return guide;
    }

    /** Lets background work finish and the main looper draw frames. */
    private static void frames() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            settle(150);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The list row (a child of a list) under the view that shows the text. */
    private static View row(View view, String text) {
        View found = findRow(view, text);
        assertNotNull("no row " + text, found);
        return found;
    }

    private static View findRow(View view, String text) {
        if ((view.getParent() instanceof AbsListView || view.getParent() instanceof android.support.v7.widget.RecyclerView)
                && shows(view, text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findRow(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The briefcase items the stand-in keeps, as JSON. */
    private static String serverBriefcases() throws Exception {
        Field state = BackendServer.class.getDeclaredField("state");
        state.setAccessible(true);
        Object backend = state.get(server);
        Field briefcases = backend.getClass().getDeclaredField("briefcases");
        briefcases.setAccessible(true);
        synchronized (backend) {
            return String.valueOf(briefcases.get(backend));
        }
    }
}
