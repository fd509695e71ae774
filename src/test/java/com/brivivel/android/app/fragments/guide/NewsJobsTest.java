/*
 * Drives the app's Twitter, news and notification screens under Robolectric, starting each test
 * from StartApp.launch and moving through drawer entries, list clicks, search queries and pulls to
 * refresh, then checks what the screens show against the backend server held in the base class's
 * server field. Between steps the tests call StartApp.settle so queued loads and screen changes
 * can finish before the next assertion reads the views. openNews and openNotifications reach a
 * loaded screen for several tests. signIn logs the test account in on whatever activity the main
 * screen last started, so it has to run right after the step that starts the sign-up screen. The
 * Twitter posting test logs the Twitter network out before it starts and again in a finally block,
 * so the connection it makes does not carry over.
 */
package com.brivivel.android.app.fragments.guide;

import static com.brivivel.android.app.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.JobsTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.NotificationReadBriefcase;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.rss.RssFeed;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.widget.ProgressLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import twitter4j.Status;

/** The jobs of news, Twitter, notes and the notification center, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class NewsJobsTest extends JobsTestBase {

    /**
     * F37, F38: the drawer's Twitter entry shows the "#summit16" search (50 a page) and the
     * "@summit16" timeline from the stand-in; a scroll to the end loads the older page, a search
     * narrows the list, a tap on the timeline's tweet shows it below the toolbar, and back shows
     * the timeline's tab again with the feed's "New tweet" item.
     */
    @Test
    public void twitterFeedPagesSearchesAndOpensTweet() throws Exception {
        BaseAppActivity main = (BaseAppActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "Twitter");
        StartApp.settle(2000);
        // The content frame holds a pager: child fragment 0 is the hashtag search feed and child
        // fragment 1 is the account timeline, and each list is read from its fragment's view.
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = pager.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        ListView timeline = pager.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
        // The first search page holds 50 results. The timeline holds 21 entries, and its last
        // entry, at index 20, was posted by the summit16 account.
        assertEquals(50, list.getCount());
        assertEquals("See you at Summit 2017 #summit16", ((Status) list.getItemAtPosition(0)).getText());
        assertEquals(21, timeline.getCount());
        assertEquals("summit16", ((Status) timeline.getItemAtPosition(20)).getUser().getScreenName());

        // The last row is selected and then the idle scroll state is delivered by hand through the
        // shadow's listener, which makes the feed's end-of-list check run. The older page then
        // brings the count from 50 to 56.
        list.setSelection(49);
        StartApp.settle(200);
        Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StartApp.settle(2000);
        assertEquals(56, list.getCount());

        // setQuery with false filters without submitting, and the 56 loaded entries narrow to the
        // 2 that match "Badge".
        MenuItem search = main.getToolbar().getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Badge", false);
        StartApp.settle(500);
        assertEquals(2, list.getCount());

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        StartApp.settle(500);
        String tweet = ((Status) timeline.getItemAtPosition(0)).getText();
        timeline.performItemClick(null, 0, timeline.getItemIdAtPosition(0));
        StartApp.settle(2000);
        assertTrue(StartApp.texts(main).contains(tweet));
        // getLocationOnScreen fills x and then y. A container top equal to the toolbar's height
        // means the tweet sits directly under the toolbar rather than behind it.
        int[] top = new int[2];
        main.findViewById(R.id.tweet_container).getLocationOnScreen(top);
        assertEquals(main.getToolbar().getHeight(), top[1]);

        // After back the pager is still on index 1, the tab that was open when the tweet was
        // tapped, and menu item id 1 is the action that is expected to be visible again.
        main.onBackPressed();
        StartApp.settle(1000);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(main.getToolbar().getMenu().findItem(1).isVisible());
    }

    /** F37: a Twitter feed that could not load shows the error and stops a pull's spinner; a later pull loads it. */
    @Test
    public void twitterFeedLoadsOnAPullAfterAFailedLoad() throws Exception {
        BaseAppActivity main = (BaseAppActivity) StartApp.launch();
        // The port is kept so the server can be restarted on the same port later. Stopping the
        // server before the drawer entry opens makes the feed's first load fail.
        int port = server.port();
        server.stop();
        StartApp.openDrawerEntry(main, "Twitter");
        StartApp.settle(2000);
        View feed = main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(ProgressLayout.State.ERROR, ((ProgressLayout) feed.findViewById(R.id.progress_layout)).getState());
        SwipeRefreshLayout swipe = feed.findViewById(R.id.swipe_refresh_layout);
        // This first pull runs while the server is still down, so it fails as well. The assertion
        // after it checks that the failure still clears the spinner.
        pull(swipe);
        StartApp.settle(2000);
        assertFalse(swipe.isRefreshing());

        // The restarted server replaces the stopped one in the shared field, so later uses of
        // server reach the running instance.
        server = com.brivivel.backend.BackendServer.start(port);
        pull(swipe);
        StartApp.settle(2000);
        assertEquals(50, ((ListView) feed.findViewById(R.id.list)).getCount());
    }

    /** F60: the notification center (drawer entry) shows a message's title and text as the server sends them. */
    @Test
    public void notificationCenterShowsMessageText() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "Notifications");
        // The entry is expected as the title and the body joined by a newline. The full list of
        // texts is passed as the assertion's message, so a failure shows what was on screen.
        assertTrue(StartApp.texts(main).toString(), StartApp.texts(main).contains("Welcome\nBadges are at the front desk."));
    }

    /** The News drawer entry's screen, its feed loaded. */
    private static MainActivity openNews() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "News");
        // The wait lets the feed load before callers read its list.
        StartApp.settle(1500);
        return main;
    }

    /** F41: the feed's entries show; a search keeps the matching ones; a pull reloads the feed, still searched. */
    @Test
    public void newsFeedShowsSearchesAndRefreshes() throws Exception {
        MainActivity main = openNews();
        List<String> texts = StartApp.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Registration is open", "Keynote speaker announced", "Getting to the venue")));

        MenuItem search = main.getToolbar().getMenu().findItem(R.id.action_search);
        // The query is typed in upper case while the title is lower case, so the match has to
        // ignore case.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("VENUE", false);
        StartApp.settle(500);
        texts = StartApp.texts(main);
        assertTrue(texts.contains("Getting to the venue"));
        assertFalse(texts.contains("Registration is open"));

        ((SearchView) search.getActionView()).setQuery("no such news", false);
        StartApp.settle(500);
        assertTrue(StartApp.texts(main).contains(main.getString(R.string.no_results_found_for_s, "no such news")));

        ((SearchView) search.getActionView()).setQuery("keynote", false);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        // The spinner is turned on by hand because onRefresh is called directly rather than
        // through a swipe gesture, and the reload has to turn it off when it finishes.
        swipe.setRefreshing(true);
        newsPage(main).onRefresh();
        StartApp.settle(1500);
        assertFalse(swipe.isRefreshing());
        texts = StartApp.texts(main);
        assertTrue(texts.contains("Keynote speaker announced"));
        assertFalse(texts.contains("Getting to the venue"));
    }

    /**
     * Finds the news list among the pager's children by its type rather than by index. If no child
     * is a NewsQueryFragment, it fails the test with an AssertionError that names the pager.
     */
    private static NewsQueryFragment newsPage(Activity main) {
        Fragment pager = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment child : pager.getChildFragmentManager().getFragments()) {
            if (child instanceof NewsQueryFragment) {
                return (NewsQueryFragment) child;
            }
        }
        throw new AssertionError("no news page in " + pager);
    }

    /** F42, F43: tapping an entry opens its details: the title, the time and the entry's content in the page. */
    @Test
    public void newsItemOpensItsDetails() throws Exception {
        MainActivity main = openNews();
        ListView list = main.findViewById(R.id.list);
        // The loop scans every row without breaking, so the last row whose title matches wins. If
        // no title matches, position stays at -1 and the assertion below fails. Every item is cast
        // to RssEntry.
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("Keynote speaker announced".equals(((RssFeed.RssEntry) list.getItemAtPosition(i)).title)) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        StartApp.settle(1000);

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewsDetailsFragment);
        assertEquals("Keynote speaker announced", ((TextView) main.findViewById(R.id.news_title)).getText().toString());
        assertFalse(((TextView) main.findViewById(R.id.news_time)).getText().toString().isEmpty());
        // The shadow keeps the last HTML passed to loadDataWithBaseURL. The entry's content must
        // appear in that HTML, and the ###CONTENT### placeholder must no longer be there.
        String page = Shadows.shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Anna Berg of Northwind opens the summit."));
        assertFalse(page.contains("###CONTENT###"));
    }

    /**
     * F61, F63: the notification center marks the latest notification read and syncs that to the
     * server; a pull shows a story that came in since.
     */
    @Test
    public void notificationsMarkReadAndRefresh() throws Exception {
        Activity main = openNotifications();
        // The sticky-header view wraps a plain ListView whose items are the Notification objects
        // themselves.
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.list_view)).getWrappedList();
        // A separate provider, signed in as the same account, reads the server's briefcase sync
        // and blocks for the first result. It collects the ids of read-notification entries from
        // that result.
        SocialProvider test = signedIn("test@brivivel.example", "secret");
        List<String> read = new ArrayList<>();
        for (Briefcase<?> item : test.briefcaseSync(null).toBlocking().first().items) {
            if (item instanceof NotificationReadBriefcase) {
                read.add(item.id);
            }
        }
        // Comparing against a one-element list checks that exactly one notification was marked
        // read and that it is the top one.
        assertEquals(Collections.singletonList(((Notification) list.getItemAtPosition(0)).id), read);

        // A second account replies to comment c4 on the server. The list must not show the new
        // story until a pull reloads it.
        SocialProvider anna = signedIn("anna@brivivel.example", "anna-secret");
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
        // The longer wait lets the notification list load before it is scanned.
        settle(5000);
        ListView list = ((StickyListHeadersListView) main.findViewById(R.id.list_view)).getWrappedList();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof AbstractStory) {
                // Only the first item that is an AbstractStory is clicked, and its position is
                // also passed as the row id.
                list.performItemClick(null, i, i);
                break;
            }
        }
        // The shadow records the started intent without launching the activity. The test checks
        // the intent's target class and then builds and sets up ModalEventActivity from that
        // intent itself.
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
        // Opening profile settings while logged out starts the sign-up screen, which signIn then
        // picks up as the next started activity.
        StartApp.openDrawerEntry(main, main.getString(R.string.profile_settings));
        signIn(main);
        StartApp.openDrawerEntry(main, main.getString(R.string.notification_center));
        return main;
    }

    /** Logs the test account in on the sign-up screen that the activity has just started. */
    private static void signIn(Activity main) throws Exception {
        // The started activity's class is looked up from the intent's component name and built
        // with the same intent, so whichever sign-up activity was started gets filled in.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        Activity signup = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        ((EditText) signup.findViewById(R.id.email_edit_text)).setText("test@brivivel.example");
        ((EditText) signup.findViewById(R.id.password_edit_text)).setText("secret");
        signup.findViewById(R.id.login_button).performClick();
        settle(2000);
        // A finishing sign-up activity shows that the login went through and the screen closed
        // itself.
        assertTrue(signup.isFinishing());
    }



    /**
     * F39, F36: the Twitter feed's "New tweet" asks a logged-out user to sign up; logged in, it asks
     * to connect Twitter, then opens the tweet prefilled with the query; the counter counts down
     * from 140 as the text grows; sending shows the posted toast and closes the screen.
     */
    @Test
    public void newTweetFromFeedAsksLoginThenTwitterAndPosts() throws Exception {
        // The Twitter session is logged out first so the feed treats the user as not yet connected
        // to Twitter.
        SocialNetworkHolder.getTwitterNetwork().logout();
        BaseAppActivity main = (BaseAppActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "Twitter");
        // Clearing the queue of started activities means the peek below sees only what menu action
        // 1, New tweet, starts.
        Shadows.shadowOf(main).clearNextStartedActivities();
        main.getToolbar().getMenu().performIdentifierAction(1, 0);
        settle(1000);
        // peek leaves the ModalActivity intent in the queue so signIn can take it.
        assertEquals(ModalActivity.class.getName(), Shadows.shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        signIn(main);

        main.getToolbar().getMenu().performIdentifierAction(1, 0);
        settle(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.please_connect_twitter_to_post_tweets),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The rest runs inside try so that finally logs Twitter out even if an assertion fails.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1000);
        try {
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewTweetFragment);
            EditText message = main.findViewById(R.id.message_edit_text);
            TextView left = main.findViewById(R.id.chars_left_text_view);
            // The prefill "#summit16 " is 10 characters, so 140 - 10 = 130 remain. Appending the
            // 22 characters of "See you at the keynote" leaves 130 - 22 = 108.
            assertEquals("#summit16 ", message.getText().toString());
            assertEquals(main.getResources().getQuantityString(R.plurals.d_symbols_left, 130, 130), left.getText().toString());
            message.append("See you at the keynote");
            assertEquals(main.getResources().getQuantityString(R.plurals.d_symbols_left, 108, 108), left.getText().toString());

            main.getToolbar().getMenu().performIdentifierAction(R.id.send_send_send, 0);
            settle(1000);
            assertEquals(main.getString(R.string.sucessfully_posted), ShadowToast.getTextOfLatestToast());
            // After sending, the content frame holds the PagerFragment again instead of
            // NewTweetFragment.
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PagerFragment);
        } finally {
            SocialNetworkHolder.getTwitterNetwork().logout();
        }
    }
}
