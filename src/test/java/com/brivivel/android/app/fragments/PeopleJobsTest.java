package com.brivivel.android.app.fragments;

import static com.brivivel.android.app.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivivel.android.app.JobsTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.NavigationJobsTest;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.bookmarks.FavoritesNotesPagerFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The jobs of people, profiles and profile settings, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class PeopleJobsTest extends JobsTestBase {

    /** R7: an attendee's profile (a People row) lists their like story (naming the liked post's owner); its tap opens the liked post. */
    @Test
    public void profileLikeStoryOpensPost() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "People");
        row(main, "Jonas Meyer").performClick();
        StartApp.settle(2000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AttendeeProfileFragment);
        row(main, "liked Anna's post").performClick();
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

    /**
     * F10: the people list shows the attendees by name with their points; banned and nameless ones
     * are dropped. The first row starts below the sticky section header, which keeps its section
     * while that row lies under it, pushed up by the next section's first row.
     */
    @Test
    public void peopleListDropsBannedAndNamelessAndShowsPoints() throws Exception {
        addAttendees(MORE_ATTENDEES);
        Activity main = openPeople();
        assertEquals(Arrays.asList("Anna Berg|132 points", "Jonas Meyer|96 points", "Lea Novak|61 points",
                "Priya Shah|0 points", "Test User|20 points"), rows(main).subList(0, 5));
        View sticky = main.findViewById(R.id.sticky_layout);
        assertTrue(sticky.isShown());
        assertFirstRowBelowHeader(main);

        ((RecyclerView) main.findViewById(R.id.recycler_view)).scrollBy(0, row(main, "Anna Berg").getBottom() - sticky.getHeight() / 2);
        settle(500);
        assertEquals("A", text(sticky, R.id.text_view));
        assertTrue(sticky.getTranslationY() < 0);
    }

    /** Attendees enough to let the people list scroll. */
    private static final String[] MORE_ATTENDEES = {
        "Uma Ulm", "Urs Ott", "Vera Vogt", "Viktor Lang", "Wim Weber", "Xenia Xu", "Yara Young", "Zoe Zorn"};

    /** The list's first row starts at or below the sticky section header's bottom. */
    private static void assertFirstRowBelowHeader(Activity activity) {
        int[] header = new int[2];
        int[] first = new int[2];
        View sticky = activity.findViewById(R.id.sticky_layout);
        sticky.getLocationOnScreen(header);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).getLocationOnScreen(first);
        assertTrue(first[1] >= header[1] + sticky.getHeight());
    }

    /** Adds attendees of these names to the stand-in's event, as its seed does. */
    private static void addAttendees(String... names) throws Exception {
        Object state = field(server, "state");
        Object event = event();
        ArrayNode list = JsonNodeFactory.instance.arrayNode();
        for (String name : names) {
            list.addObject().put("id", "x" + list.size()).putObject("badge").put("id", "bx" + list.size())
                    .putObject("attrs").put("name", name).put("firstName", name.split(" ")[0]).put("lastName", name.split(" ")[1]);
        }
        Method load = state.getClass().getDeclaredMethod("loadAttendees", event.getClass(), JsonNode.class);
        load.setAccessible(true);
        synchronized (state) {
            load.invoke(state, event, list);
        }
    }

    /** F12: a pull to refresh shows what changed on the server since the list was loaded. */
    @Test
    public void pullToRefreshShowsAChangedName() throws Exception {
        Activity main = openPeople();
        SocialProvider anna = signedIn("anna@brivivel.example", "anna-secret");
        try {
            anna.profileSave(badge("Anna Lind", "Anna", "Lind")).toBlocking().first();
            settle(500);
            assertEquals("Anna Berg|132 points", rows(main).get(0));
            pull(main.findViewById(R.id.swipe_refresh_layout));
            settle(2000);
            assertEquals("Anna Lind|132 points", rows(main).get(0));
        } finally {
            anna.profileSave(badge("Anna Berg", "Anna", "Berg")).toBlocking().first();
        }
    }

    /** F13: the filter menu opens the people search; a query keeps the matching people, one matching nobody shows the placeholder. */
    @Test
    public void filterMenuSearchesPeople() throws Exception {
        Activity main = openPeople();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_filter);
        settle(1500);
        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("offline", false);
        settle(500);
        assertEquals(Arrays.asList("Jonas Meyer"), rows(main));
        search.setQuery("nobody", false);
        settle(500);
        assertEquals(Arrays.asList(), rows(main));
        assertTrue(main.findViewById(R.id.empty_text_view).isShown());
    }

    /**
     * F14, F17: the sort dialog offers name, company and rating; company titles the header with the
     * first row's company; rating orders the list by points, with no header and no band above the
     * first row, and shows the how-to-earn-points hint, whose tap shows the points of each action and hides it;
     * company again starts the list at its first row, below the header.
     */
    @Test
    public void sortByRatingThenHowToEarnPoints() throws Exception {
        addAttendees(MORE_ATTENDEES);
        Activity main = openPeople();
        Shadows.shadowOf(main).clickMenuItem(R.id.sort_by);
        settle(500);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.getRecyclerView();
        assertEquals(Arrays.asList("Name", "Company", "Rating"), texts(choices));
        choices.getChildAt(1).performClick();
        settle(500);
        assertEquals("Brivivel", text(main, R.id.text_view));
        Shadows.shadowOf(main).clickMenuItem(R.id.sort_by);
        settle(500);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(2).performClick();
        settle(500);
        assertEquals(0, main.findViewById(R.id.recycler_view).getPaddingTop());
        assertEquals(Arrays.asList("Anna Berg|132 points", "Jonas Meyer|96 points", "Lea Novak|61 points",
                "Test User|20 points", "Priya Shah|0 points"), rows(main).subList(0, 5));

        View hint = main.findViewById(R.id.lt_how_to_get_point);
        assertTrue(hint.isShown());
        hint.performClick();
        settle(500);
        assertEquals("Post: +10\nPhoto: +15\nLike: +1\nReply: +5", message(ShadowDialog.getLatestDialog()));
        assertFalse(hint.isShown());

        Shadows.shadowOf(main).clickMenuItem(R.id.sort_by);
        settle(500);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildAt(1).performClick();
        settle(500);
        assertFirstRowBelowHeader(main);
    }

    /** F16: the FAB opens the bookmarks with the people's group chosen. */
    @Test
    public void favouritesFabOpensPeopleFavourites() throws Exception {
        Activity main = openPeople();
        main.findViewById(R.id.fab).performClick();
        settle(1500);
        assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof FavoritesNotesPagerFragment);
        List<String> chosen = new ArrayList<>();
        RecyclerView groups = main.findViewById(R.id.features_recycler_view);
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (((CheckedTextView) groups.getChildAt(i).findViewById(R.id.briefcases_count)).isChecked()) {
                chosen.add(text(groups.getChildAt(i), R.id.feature_name));
            }
        }
        assertEquals(Arrays.asList("People"), chosen);
    }

    /**
     * F15: an event with nobody in its people list offers to sign up; a wrong password is told,
     * the test account signs in and its profile is then shown in the settings.
     */
    @Test
    @Config(shadows = NavigationJobsTest.MultiEventBuild.class, instrumentedPackages = "com.brivivel.android.app.utils")
    public void emptyPeopleListSignsUp() throws Exception {
        Activity main = openEvent("open-day");
        StartApp.openDrawerEntry(main, "People");
        assertTrue(StartApp.texts(main).contains(main.getString(R.string.no_people)));
        main.findViewById(R.id.sign_up_button).performClick();
        settle(500);
        Activity signup = next(main);
        signIn(signup, "test@brivivel.example", "wrong");
        assertEquals(signup.getString(R.string.could_not_sign_in), message(ShadowDialog.getLatestDialog()));
        assertFalse(signup.isFinishing());
        signIn(signup, "test@brivivel.example", "secret");
        assertTrue(signup.isFinishing());
        StartApp.openDrawerEntry(main, main.getString(R.string.profile_settings));
        assertEquals("Test", text(host(main), R.id.first_name_edit_text));
    }

    /** F57, completion: a new account's incomplete profile may be left only after Stay here / Leave. */
    @Test
    @Config(shadows = NavigationJobsTest.MultiEventBuild.class, instrumentedPackages = "com.brivivel.android.app.utils")
    public void incompleteProfileAsksBeforeLeaving() throws Exception {
        Activity main = openEvent("open-day");
        StartApp.openDrawerEntry(main, "People");
        main.findViewById(R.id.sign_up_button).performClick();
        settle(500);
        Activity signup = next(main);
        ((EditText) signup.findViewById(R.id.email_edit_text)).setText("new@brivivel.example");
        ((EditText) signup.findViewById(R.id.password_edit_text)).setText("new-secret");
        signup.findViewById(R.id.register_button).performClick();
        settle(2000);
        assertTrue(signup.isFinishing());

        main.findViewById(R.id.sign_up_button).performClick();
        settle(500);
        Activity complete = next(main);
        assertTrue(complete.findViewById(R.id.first_name_edit_text).isShown());
        complete.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.uncompleted_profile_message), message(ask));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertFalse(complete.isFinishing());
        complete.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(100);
        assertTrue(complete.isFinishing());
    }

    /** F57, editing: back with a changed name asks Save / Discard; Discard leaves the server's profile as it was. */
    @Test
    public void editedProfileAsksSaveOrDiscard() throws Exception {
        Activity main = StartApp.launch();
        logIn(main, "test@brivivel.example", "secret");
        StartApp.openDrawerEntry(main, main.getString(R.string.profile_settings));
        Activity settings = host(main);
        ((EditText) settings.findViewById(R.id.first_name_edit_text)).setText("Tess");
        settings.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.want_to_save_changes), message(ask));
        assertEquals(main.getString(R.string.save), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(500);
        assertTrue(settings.isFinishing());
        assertEquals("Test", signedIn("test@brivivel.example", "secret").myProfile().toBlocking().first().badge.attrs.firstName);
    }

    /** F59: a connected network's button offers Disconnect; the server then drops it and the button is offered to connect again. */
    @Test
    public void disconnectSocialNetwork() throws Exception {
        Activity main = StartApp.launch();
        logIn(main, "anna@brivivel.example", "anna-secret");
        StartApp.openDrawerEntry(main, main.getString(R.string.profile_settings));
        Activity settings = host(main);
        TextView twitter = settings.findViewById(R.id.twitter_button);
        assertTrue(twitter.isSelected());
        twitter.performClick();
        settle(200);
        ListView popup = popupList(settings);
        assertEquals(main.getString(R.string.disconnect), ((MenuItem) popup.getAdapter().getItem(0)).getTitle().toString());
        popup.performItemClick(null, 0, 0);
        settle(2000);
        assertEquals(main.getString(R.string.profile_updated), ShadowToast.getTextOfLatestToast());
        assertFalse(((TextView) settings.findViewById(R.id.twitter_button)).isSelected());
        assertTrue(signedIn("anna@brivivel.example", "anna-secret").myProfile().toBlocking().first().social.isEmpty());
    }

    private static Activity openPeople() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "People");
        settle(1000);
        return main;
    }

    /** MainActivity of one event of a hub app, as the event list opens it. */
    private static Activity openEvent(String eventId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        BaseAppActivity.putArgs(intent, null, eventId);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(3000);
        return main;
    }

    /** Logs in from the drawer's profile settings entry, which asks a logged-out user to sign up. */
    private static void logIn(Activity main, String email, String password) throws Exception {
        StartApp.openDrawerEntry(main, main.getString(R.string.profile_settings));
        Activity signup = next(main);
        signIn(signup, email, password);
        assertTrue(signup.isFinishing());
    }

    private static void signIn(Activity signup, String email, String password) throws Exception {
        ((EditText) signup.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) signup.findViewById(R.id.password_edit_text)).setText(password);
        signup.findViewById(R.id.login_button).performClick();
        settle(2000);
    }

    /** The activity that the given one started, built and settled. */
    private static Activity next(Activity activity) throws Exception {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle(2000);
        return next;
    }

    /** The activity that shows the screen just opened: the one it started, or this one. */
    private static Activity host(Activity activity) throws Exception {
        return Shadows.shadowOf(activity).peekNextStartedActivity() != null ? next(activity) : activity;
    }

    /** Each row of the visible list: its name, and its points where shown. */
    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView points = list.getChildAt(i).findViewById(R.id.points);
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText()
                    + (points.isShown() ? "|" + points.getText() : ""));
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }


    /** The list of the popup menu shown over the activity. */
    private static ListView popupList(Activity activity) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return find(windows.get(windows.size() - 1), ListView.class);
    }

    private static BadgeAttributes badge(String name, String firstName, String lastName) {
        BadgeAttributes attrs = new BadgeAttributes();
        attrs.name = name;
        attrs.firstName = firstName;
        attrs.lastName = lastName;
        attrs.position = "CTO";
        attrs.company = "Northwind";
        attrs.icon = server.baseUrl() + "files/anna.png";
        return attrs;
    }


}
