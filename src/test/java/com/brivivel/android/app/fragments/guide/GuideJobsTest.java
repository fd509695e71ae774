package com.brivivel.android.app.fragments.guide;

import static com.brivivel.android.app.StartApp.settle;
import static com.brivivel.android.app.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brivivel.android.app.JobsTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.BaseMainActivity;
import com.brivivel.android.app.activities.GuideActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.TimeLineFragment;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment;
import com.brivivel.android.app.fragments.guide.filter.ScheduleFilteredListFragment;
import com.brivivel.android.app.fragments.maps.MapFeatureFragment;
import com.brivivel.android.app.fragments.profile.SignupFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.fragments.schedule.MyScheduleFragment;
import com.brivivel.android.app.fragments.schedule.SchedulePagerFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragment;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.TimeZone;

/** The guide's jobs: dashboard, speakers, sponsors, exhibitors, schedule, maps, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class GuideJobsTest extends JobsTestBase {

    private final TimeZone deviceZone = TimeZone.getDefault();

    /**
     * F48-F50, A7, F47: Bookmarks tab, Notes, new note; without a tag it can't be saved; "an" finds
     * speakers in the tag picker, and the chosen one lets the note be saved, but not with blank text.
     */
    @Test
    public void tagSearchShowsResultsAndChosenTagSavesNote() throws Exception {
        GuideActivity guide = startGuide();
        guide.findViewById(R.id.guide_root_bookmarks).performClick();
        frames();
        assertTrue(guide.findViewById(R.id.guide_root_bookmarks).isSelected());
        assertFalse(guide.findViewById(R.id.guide_root_home).isSelected());
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(1);
        frames();
        assertTrue(guide.getToolbar().getMenu().performIdentifierAction(1, 0));
        frames();
        ((EditText) guide.findViewById(R.id.message_edit_text)).setText("Ask about sync");
        frames();
        assertFalse(guide.getToolbar().getMenu().findItem(1).isEnabled());
        guide.findViewById(R.id.tag_container).performClick();
        frames();
        ((EditText) guide.findViewById(R.id.tag_edit_text)).setText("an");
        frames();
        row(guide.findViewById(R.id.list), "Anna Berg").performClick();
        frames();
        ((EditText) guide.findViewById(R.id.message_edit_text)).setText("   ");
        frames();
        assertFalse(guide.getToolbar().getMenu().findItem(1).isEnabled());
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
        GuideActivity guide = startGuide();
        guide.findViewById(R.id.guide_root_search).performClick();
        frames();
        assertTrue(guide.findViewById(R.id.guide_root_search).isSelected());
        assertFalse(guide.findViewById(R.id.guide_root_home).isSelected());
        guide.findViewById(R.id.guide_root_home).performClick();
        frames();
        assertTrue(guide.findViewById(R.id.guide_root_home).isSelected());
        assertFalse(guide.findViewById(R.id.guide_root_search).isSelected());
    }

    /**
     * R10, F64: the speakers feature opens its list from the drawer, and a bookmark tapped there
     * reaches the server. The sticky header follows a scroll: the second section's letter once its
     * rows reach the top, pushed up while the next section's first row is under it.
     */
    @Test
    public void speakersListOpensFromDrawerAndBookmarkReachesServer() throws Exception {
        ArrayNode features = (ArrayNode) field(event(), "features");
        for (JsonNode feature : features) {
            if ("speakers".equals(feature.path("id").asText())) {
                ArrayNode items = (ArrayNode) feature.get("items");
                List<String> names = List.of("Bea Bauer", "Ben Brandt", "Rosa Roth", "Sam Stein", "Tom Tal", "Uma Ulm",
                        "Vera Vogt", "Wim Weber", "Yara Young", "Zoe Zorn");
                for (int i = 0; i < names.size(); i++) {
                    ObjectNode speaker = ((ObjectNode) items.get(0).deepCopy()).put("id", "extra" + i)
                            .put("firstName", names.get(i).split(" ")[0]).put("lastName", names.get(i).split(" ")[1]);
                    items.insert(i < 2 ? 1 + i : items.size(), speaker);
                }
            }
        }
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "Speakers");
        frames();
        assertTrue(texts(main).contains("Priya Shah"));
        row(main.getWindow().getDecorView(), "Anna Berg").findViewById(R.id.bookmark_button).performClick();
        settle(1500);
        frames();
        assertTrue(serverBriefcases().contains("\"sp1\""));

        RecyclerView list = main.findViewById(R.id.recycler_view);
        View header = main.findViewById(R.id.sticky_layout);
        TextView title = header.findViewById(R.id.text_view);
        assertEquals("A", title.getText().toString());
        list.scrollBy(0, row(list, "Anna Berg").getBottom());
        frames();
        assertEquals("B", title.getText().toString());
        assertEquals(0f, header.getTranslationY(), 0f);
        list.scrollBy(0, row(list, "Jonas Meyer").getTop() - header.getHeight() / 2);
        frames();
        assertEquals("B", title.getText().toString());
        assertTrue(header.getTranslationY() < 0);
    }

    /**
     * F51: two sessions bookmarked in the schedule are listed in my schedule, a screen of its own,
     * at the schedule's times; the main screen keeps its drawer icon.
     */
    @Test
    public void myScheduleListsTwoBookmarkedSessions() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "Schedule");
        frames();
        row(main.getWindow().getDecorView(), "Data pipelines in practice").findViewById(R.id.bookmark_button).performClick();
        row(main.getWindow().getDecorView(), "Closing panel").findViewById(R.id.bookmark_button).performClick();
        frames();
        Object drawerIcon = ((BaseAppActivity) main).getToolbar().getNavigationIcon();
        StartApp.openDrawerEntry(main, "My schedule");
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ModalActivity.class.getName(), next.getComponent().getClassName());
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, next).setup().get();
        frames();
        assertTrue(modal.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyScheduleFragment);
        assertTrue(texts(modal).contains("Closing panel"));
        assertFalse(texts(modal).contains("Lunch"));
        assertBerlinTime(modal, "Data pipelines in practice");
        assertSame(drawerIcon, ((BaseAppActivity) main).getToolbar().getNavigationIcon());
        tap(modal, "Closing panel");
        assertTrue(shown(modal) instanceof SessionFragment);
        modal.onBackPressed();
        frames();
        assertEquals(modal.getString(R.string.my_schedule), modal.getToolbar().getTitle().toString());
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

    /** The device in UTC, apart from the schedule's zone (Berlin, two hours ahead in May). */
    @Before
    public void deviceInUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void deviceZoneBack() {
        TimeZone.setDefault(deviceZone);
    }

    /** F53: the day list shows the Berlin times of the schedule. */
    @Test
    public void dayListShowsTimesInFeatureZone() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "Schedule");
        frames();
        assertBerlinTime(main, "Data pipelines in practice");
    }

    /** The session's row shows its Berlin time, as its session screen does (07:30Z is 9:30). */
    private static void assertBerlinTime(Activity activity, String session) {
        String time = String.valueOf(((TextView) row(activity.getWindow().getDecorView(), session)
                .findViewById(R.id.time)).getText());
        assertTrue(time, time.startsWith("9:30") || time.startsWith("09:30"));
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
        Object backend = field(server, "state");
        synchronized (backend) {
            return String.valueOf(field(backend, "briefcases"));
        }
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
        frames();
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
        assertTrue(texts.toString(), texts.containsAll(List.of("Building offline-first apps", "Data pipelines in practice")));
        assertTrue(texts.indexOf("Building offline-first apps") < texts.indexOf("Data pipelines in practice"));
        assertFalse(texts.contains("Opening keynote"));

        tap(opened, "Data pipelines in practice");
        assertTrue(shown(opened) instanceof SessionFragment);
        assertTrue(StartApp.texts(opened).contains("Data pipelines in practice"));
    }

    /** A6: from a feature's screen, the Home tab shows the dashboard again, its tab lit. */
    @Test
    public void guideHomeTabShowsDashboardAgain() throws Exception {
        GuideActivity guide = startGuide();
        assertTrue(shown(guide) instanceof GuideDashboardFragment);
        tap(guide, "Venue");
        assertTrue(shown(guide) instanceof MapFeatureFragment);

        click(guide.findViewById(R.id.guide_root_home));
        assertTrue(shown(guide) instanceof GuideDashboardFragment);
        assertTrue(guide.findViewById(R.id.guide_root_home).isSelected());
        assertTrue(StartApp.texts(guide).containsAll(List.of("Schedule", "Venue", "News")));
    }

    /** A9, A10 (title): the toolbar's back icon goes back to the dashboard, and the title follows. */
    @Test
    public void guideToolbarBackReturnsToDashboard() throws Exception {
        GuideActivity guide = startGuide();
        String appName = guide.getToolbar().getTitle().toString();
        tap(guide, "Schedule");
        assertTrue(shown(guide) instanceof SchedulePagerFragment);
        assertEquals("Schedule", guide.getToolbar().getTitle().toString());

        click(navigationButton(guide.getToolbar()));
        assertTrue(shown(guide) instanceof GuideDashboardFragment);
        assertEquals(appName, guide.getToolbar().getTitle().toString());
    }

    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /**
     * A10: the guide screen's dashboard comes up with the config's features; the tab bar hides while
     * the keyboard takes the screen's bottom; the reminders it starts notify of a session bookmarked
     * ten minutes before it starts (the reminders' clock is Robolectric's, set to that time).
     */
    @Test
    @Config(instrumentedPackages = "com.brivivel.android.app.providers")
    public void guideScreenHidesTabBarWhileKeyboardIsOpenAndReminds() throws Exception {
        GuideActivity guide = startGuide();
        assertTrue(StartApp.texts(guide).containsAll(List.of("Timeline", "People", "Schedule", "Venue", "News")));
        View root = guide.findViewById(R.id.drawer_layout);
        View tabs = guide.findViewById(R.id.bottom_nav_bar);
        int width = root.getWidth();
        int height = root.getHeight();

        root.layout(0, 0, width, height - 1000);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, tabs.getVisibility());
        root.layout(0, 0, width, height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, tabs.getVisibility());

        SystemClock.setCurrentTimeMillis(Instant.parse("2016-05-13T07:20:00Z").toEpochMilli());
        ScheduleBriefcase bookmark = new ScheduleBriefcase();
        bookmark.id = "s4";
        bookmark.eventId = ((BaseAppActivity) guide).eventId;
        guide.getBriefcaseHelper().saveLocal(bookmark);
        StartApp.settle(1000);
        List<Notification> notifications = Shadows.shadowOf(guide.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Data pipelines in practice", notifications.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    /** F45: the map feature's List button shows its places page, the Map button the map again. */
    @Test
    public void mapFeatureSwitchesBetweenMapAndList() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "Venue");
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());

        click(main.findViewById(R.id.list_button));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(StartApp.texts(main).containsAll(List.of("Hall A", "Hall B", "Expo floor")));
        click(main.findViewById(R.id.map_button));
        assertEquals(0, pager.getCurrentItem());
    }

    /** F46, F65: the map's filter item opens the place search; the toolbar search keeps the matching places, or says none match. */
    @Test
    public void mapFilterSearchesPlaces() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "Venue");
        menu(main, R.id.menu_filter);
        assertTrue(shown(main) instanceof MapsFilteredListFragment);
        assertTrue(StartApp.texts(main).containsAll(List.of("Hall A", "Hall B", "Expo floor")));

        SearchView search = search(main);
        search.setQuery("HALL", false);
        StartApp.settle(500);
        List<String> texts = StartApp.texts(main);
        assertTrue(texts.containsAll(List.of("Hall A", "Hall B")));
        assertFalse(texts.contains("Expo floor"));
        search.setQuery("attic", false);
        StartApp.settle(500);
        texts = StartApp.texts(main);
        assertFalse(texts.contains("Hall A"));
        assertTrue(texts.toString(), String.join(" ", texts).contains("attic"));
    }

    private static SearchView search(BaseAppActivity activity) {
        MenuItem item = activity.getToolbar().getMenu().findItem(R.id.action_search);
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    /** F55: the schedule's filter item opens the session search, all days' sessions listed at their Berlin times. */
    @Test
    public void scheduleFilterListsAllSessions() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "Schedule");
        menu(main, R.id.menu_filter);
        assertTrue(shown(main) instanceof ScheduleFilteredListFragment);
        assertTrue(StartApp.texts(main).containsAll(List.of("Opening keynote", "Building offline-first apps", "Lunch",
                "Data pipelines in practice", "Closing panel")));
        assertBerlinTime(main, "Data pipelines in practice");
    }

    /**
     * F54, R9: two sessions bookmarked on the schedule; its bookmarks button opens the bookmarks with
     * the schedule's group selected; tapping another group selects it and lists its items.
     */
    @Test
    public void scheduleBookmarksButtonOpensScheduleGroupAndGroupTapSelects() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "Schedule");
        bookmark(main, "Data pipelines in practice");
        bookmark(main, "Closing panel");
        click(main.findViewById(R.id.feed_fab));
        StartApp.settle(1000);
        assertTrue(shown(main) instanceof FavoritesNotesPagerFragment);
        assertTrue(count(main, "Schedule").isChecked());
        assertEquals("2", count(main, "Schedule").getText().toString());
        List<String> texts = StartApp.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Data pipelines in practice", "Closing panel")));

        tap(main, "Venue");
        assertTrue(count(main, "Venue").isChecked());
        assertFalse(count(main, "Schedule").isChecked());
        assertFalse(StartApp.texts(main).contains("Closing panel"));
        tap(main, main.getString(R.string.all));
        assertTrue(StartApp.texts(main).containsAll(List.of("Data pipelines in practice", "Closing panel")));
    }

    /** Taps the bookmark button of the row that shows this title. */
    private static void bookmark(Activity activity, String title) throws InterruptedException {
        View row = find(activity.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.bookmark_button) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.bookmark_button));
    }

    /** The count of the bookmarks group with this name. */
    private static CheckedTextView count(Activity activity, String group) {
        View row = find(activity.findViewById(R.id.features_recycler_view), group);
        while (row.findViewById(R.id.briefcases_count) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.briefcases_count);
    }

    /** A13: a modal screen (sign-up, from the drawer's profile settings while logged out) hosts its fragment, titled; the toolbar's close icon ends it. */
    @Test
    public void modalScreenHostsFragmentAndCloseEndsIt() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        Shadows.shadowOf(main).clearNextStartedActivities();
        StartApp.openDrawerEntry(main, main.getString(R.string.profile_settings));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ModalActivity.class.getName(), intent.getComponent().getClassName());
        ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, intent).setup().get();
        StartApp.settle(500);
        assertTrue(shown(modal) instanceof SignupFragment);
        assertEquals(main.getString(R.string.sign_up), modal.getToolbar().getTitle().toString());

        click(navigationButton(modal.getToolbar()));
        assertTrue(modal.isFinishing());
    }

    /** A14: the modal event screen (as a story notification starts it) hosts the post; a screen opened from it stacks, back returns, home ends it. */
    @Test
    public void modalEventScreenStacksScreensAndHomeEndsIt() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        Intent intent = ModalEventActivity.intent(main, ((BaseAppActivity) main).appId, ((BaseAppActivity) main).eventId,
                PostDetailsFragment.newInstance("c1", false, false));
        ModalEventActivity modal = Robolectric.buildActivity(ModalEventActivity.class, intent).setup().get();
        StartApp.settle(1500);
        assertTrue(shown(modal) instanceof PostDetailsFragment);
        assertTrue(StartApp.texts(modal).contains("Welcome to Summit 2016! The keynote starts at 9:00 in Hall A."));

        tap(modal, "Anna Berg");
        assertTrue(shown(modal) instanceof AttendeeProfileFragment);
        assertEquals(1, modal.getSupportFragmentManager().getBackStackEntryCount());
        modal.onBackPressed();
        StartApp.settle(500);
        assertTrue(shown(modal) instanceof PostDetailsFragment);

        Shadows.shadowOf(modal).clickMenuItem(android.R.id.home);
        assertTrue(modal.isFinishing());
    }

    /**
     * F64: the speakers list's bookmarks button opens the bookmarks with the speakers' group
     * chosen; back on the list, a pull reloads the config, and with the feature gone from it the
     * timeline shows instead.
     */
    @Test
    public void speakersBookmarksButtonAndPullToConfigWithoutTheFeature() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "Speakers");
        click(main.findViewById(R.id.fab));
        frames();
        assertTrue(shown(main) instanceof FavoritesNotesPagerFragment);
        assertTrue(count(main, "Speakers").isChecked());
        assertFalse(count(main, "Schedule").isChecked());
        main.onBackPressed();
        frames();
        assertTrue(shown(main) instanceof ListFeatureFragment);

        Object backend = field(server, "state");
        ArrayNode features = (ArrayNode) field(event(), "features");
        int index = 0;
        while (!"speakers".equals(features.get(index).path("id").asText())) {
            index++;
        }
        JsonNode speakers;
        synchronized (backend) {
            speakers = features.remove(index);
        }
        try {
            pull(main.findViewById(R.id.swipe_layout));
            frames();
            assertTrue(shown(main) instanceof TimeLineFragment);
        } finally {
            synchronized (backend) {
                features.insert(index, speakers);
            }
        }
    }
}
