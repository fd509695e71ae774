/*
 * Exercises the timeline screen under Robolectric: its header, rows with their counts and menus,
 * the login card, posting, polling, pull-to-refresh and retrying failed posts, each test launching
 * the app with StartApp and acting through views. It also holds the view helpers that PostJobsTest
 * imports: row and scrollToRow find a row by its text, textsIn and shows walk a view tree, started
 * builds the activity that another one launched, and logIn goes through the login card and sign-up
 * screen. Effects on the server are read back through other(), inherited from JobsTestBase, and
 * some tests reach straight into fragment fields such as mRecyclerView and mTimeLineAdapter. Two
 * tests change process-wide state, the RxJava computation scheduler and the server URL system
 * property, and each restores it in a finally block.
 */
package com.brivivel.android.app.fragments;

import static com.brivivel.android.app.StartApp.settle;
import static com.brivivel.android.app.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivel.android.app.JobsTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.widget.HeaderView;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

/** The timeline's jobs (the list, its rows, posting), each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class TimelineJobsTest extends JobsTestBase {

    /** F1: the header shows the config's appearance title, not the app's name. */
    @Test
    public void headerShowsConfigTitle() throws Exception {
        Activity main = StartApp.launch();
        // The header is found by type under the decor view, and it must show exactly one non-empty
        // text.
        HeaderView header = find(main.getWindow().getDecorView(), HeaderView.class);
        assertEquals(Collections.singletonList("Summit 2016"), textsIn(header));
    }

    /** F5, F34, R6: after a login from the timeline a post shows with its owner, whose menu offers edit and hide (also with no hidden field). */
    @Test
    public void loginThenPostShowsOwnPostWithOwnersMenu() throws Exception {
        Activity main = StartApp.launch();
        logIn(main);
        main.findViewById(R.id.post_message_layout).performClick();
        settle(1000);
        ((EditText) main.findViewById(R.id.message_edit_text)).setText("Hello from the app");
        // The send action is a menu item, clicked through the activity's shadow.
        Shadows.shadowOf(main).clickMenuItem(R.id.send_send_send);
        settle(3000);
        // refreshAll reloads the list so the new post gets a row.
        timeline(main).refreshAll();
        settle(1000);
        View row = visibleRow(main, "Hello from the app");
        assertTrue(textsIn(row).contains("Test User"));
        // content without a hidden field counts as shown
        for (int i = 0; i < timeline(main).mTimeLineAdapter.getItemCount(); i++) {
            if (timeline(main).mTimeLineAdapter.getItem(i) instanceof AbstractTimeLineContentItem) {
                ((AbstractTimeLineContentItem) timeline(main).mTimeLineAdapter.getItem(i)).getContent().hidden = null;
            }
        }
        row.findViewById(R.id.more_button).performClick();
        settle(500);
        assertEquals(Arrays.asList(main.getString(R.string.edit_message), main.getString(R.string.hide_message)),
                popupTitles());
    }

    /** F4: new items while scrolled down show the button; a tap shows them at the top. */
    @Test
    public void newItemsWhileScrolledDownShowButtonThenTopOnTap() throws Exception {
        Activity main = StartApp.launch();
        TimeLineFragment timeline = timeline(main);
        // Scrolling 5000 px down moves the list away from the top, so new items must wait behind
        // the button instead of being inserted.
        timeline.mRecyclerView.scrollBy(0, 5000);
        settle(300);
        other().timelineCreatePost("Coffee in the foyer", Collections.emptyList(), Collections.emptyMap()).toBlocking().first();
        // Calling onPollTick runs one poll at once rather than waiting for the poll timer.
        timeline.onPollTick(0L);
        settle(2000);
        assertEquals(View.VISIBLE, timeline.mNewItemsButton.getVisibility());
        assertFalse(StartApp.texts(main).contains("Coffee in the foyer"));
        timeline.mNewItemsButton.performClick();
        settle(300);
        assertTrue(StartApp.texts(main).contains("Coffee in the foyer"));
        // canScrollVertically(-1) being false means the list is back at its very top.
        assertFalse(timeline.mRecyclerView.canScrollVertically(-1));
    }

    /** F8: a scroll has the server send the items on screen again, so a new reply count shows. */
    @Test
    public void scrollRefreshesVisibleItems() throws Exception {
        String post = other().timelineCreatePost("Who is up for a run?", Collections.emptyList(), Collections.emptyMap())
                .toBlocking().first()[0];
        Activity main = StartApp.launch();
        other().replyTo(post, "I'm in!").toBlocking().first();
        timeline(main).mRecyclerView.smoothScrollBy(0, 10);
        // The smooth scroll runs on the main looper's clock, so a second of it is idled forward.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(2000);
        // Only the scroll could have brought the new count, since the reply was added after the
        // list loaded.
        assertTrue(textsIn(visibleRow(main, "Who is up for a run?")).contains("1 comment"));
    }

    static TimeLineFragment timeline(Activity main) {
        // The cast fails with ClassCastException when content_frame holds a fragment other than
        // the timeline.
        return (TimeLineFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }


    /** The timeline row that shows this text. */
    static View visibleRow(Activity main, String text) {
        // Only rows attached right now are searched, with no scrolling, and a TextView's whole
        // text must equal the given text.
        RecyclerView list = timeline(main).mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsIn(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + StartApp.texts(main));
    }

    static List<String> textsIn(View view) {
        // Collects the texts depth-first in view order; hidden views and empty texts are left out,
        // and EditTexts count because they are TextViews.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** R1, F9: the login card opens sign-up (an empty password is refused); after login the card goes and the post bar shows the avatar. */
    @Test
    public void loginCardSignsInAndPostBarShowsAvatar() throws Exception {
        Activity main = StartApp.launch();
        // The post bar's avatar stays GONE while nobody is logged in.
        assertEquals(View.GONE, main.findViewById(R.id.iv_photo).getVisibility());
        main.findViewById(R.id.login_card).performClick();
        settle(300);
        Activity signup = started(main);
        ((TextView) signup.findViewById(R.id.email_edit_text)).setText("test@brivivel.example");
        // Only the email is filled in, so the sign-up screen must refuse with a dialog and stay
        // open.
        signup.findViewById(R.id.login_button).performClick();
        settle(300);
        assertEquals(signup.getString(R.string.enter_email_and_password), dialogMessage());
        assertFalse(signup.isFinishing());
        ((TextView) signup.findViewById(R.id.password_edit_text)).setText("secret");
        signup.findViewById(R.id.login_button).performClick();
        settle(3000);
        assertTrue(signup.isFinishing());
        // The card is removed from the hierarchy after login, not just hidden, so the lookup
        // returns null.
        assertNull(main.findViewById(R.id.login_card));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_photo).getVisibility());
    }

    /** R2: like asks a logged-out user to sign in; logged in, like then unlike change the count, and the stand-in records each. */
    @Test
    public void likeAndUnlikeFromRow() throws Exception {
        Activity main = StartApp.launch();
        CheckedTextView like = row(main, "Hall A before the keynote").findViewById(R.id.like_button);
        like.performClick();
        settle(500);
        // getNextStartedActivity consumes the modal's intent, so the started call inside logIn
        // takes the login card's intent instead.
        assertEquals(ModalActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        logIn(main);
        // The row is found again after login, since the list may have rebound its views.
        row(main, "Hall A before the keynote").findViewById(R.id.like_button).performClick();
        settle(1500);
        View photo = row(main, "Hall A before the keynote");
        // One like before the tap becomes "2 likes", the plural form.
        assertEquals("2 likes", ((TextView) photo.findViewById(R.id.likes_comments_count)).getText().toString());
        assertTrue(((CheckedTextView) photo.findViewById(R.id.like_button)).isChecked());
        assertEquals(2, other().fetchTimelinePhotoThread("c3").toBlocking().first().likes.size());
        photo.findViewById(R.id.like_button).performClick();
        settle(1500);
        photo = row(main, "Hall A before the keynote");
        // Back to one like, the counter switches to the singular "1 like".
        assertEquals("1 like", ((TextView) photo.findViewById(R.id.likes_comments_count)).getText().toString());
        assertEquals(1, other().fetchTimelinePhotoThread("c3").toBlocking().first().likes.size());
    }

    /** R3: a row's reply button opens the post's details with the comment box focused. */
    @Test
    public void replyButtonOpensDetailsToComment() throws Exception {
        Activity main = StartApp.launch();
        row(main, "up for the run").findViewById(R.id.reply_button).performClick();
        settle(2000);
        assertTrue(shown(main) instanceof PostDetailsFragment);
        assertTrue(texts(main).contains("Lea Novak, are you up for the run tomorrow morning? #summit16"));
        assertTrue(main.findViewById(R.id.comment_edit_text).hasFocus());
        settle(100);
    }

    /** R4: a row's count names its likes and comments; the likes part opens who liked it; the comments part opens the details at the comments. */
    @Test
    public void countsOpenLikesAndComments() throws Exception {
        Activity main = StartApp.launch();
        TextView counts = row(main, "Welcome to Summit 2016").findViewById(R.id.likes_comments_count);
        // Both counts sit in one text, each part carrying its own clickable span.
        assertEquals("2 likes, 1 comment", counts.getText().toString());
        // Only the span over "2 likes" is tapped, which opens the likes list instead of the
        // details.
        tapSpan(counts, "2 likes");
        settle(2000);
        assertTrue(shown(main) instanceof LikesListFragment);
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("Jonas Meyer", "Lea Novak")));
        main.onBackPressed();
        settle(1000);
        tapSpan(row(main, "Welcome to Summit 2016").findViewById(R.id.likes_comments_count), "1 comment");
        settle(2000);
        assertTrue(shown(main) instanceof PostDetailsFragment);
        assertTrue(texts(main).contains("See you there!"));
    }

    /** R8, R5: a row's header shows the author's name and, with the hub hiding positions, the company alone; tapping it opens the author's profile. */
    @Test
    public void headerShowsAuthorAndOpensProfile() throws Exception {
        // The setting is written into the server's app state itself, so the app reads it at
        // launch; finally sets it back to false.
        hubSettings().put("hideProfilePosition", true);
        try {
            Activity main = StartApp.launch();
            View post = row(main, "up for the run");
            assertEquals("Jonas Meyer", ((TextView) post.findViewById(R.id.badge_name)).getText().toString());
            // With positions hidden, the badge line keeps only the company name.
            assertEquals("Offline Labs", ((TextView) post.findViewById(R.id.badge_position_and_company)).getText().toString());
            post.findViewById(R.id.badge_layout).performClick();
            settle(2000);
            assertTrue(shown(main) instanceof AttendeeProfileFragment);
            assertTrue(texts(main).contains("Jonas Meyer"));
            settle(100);
        } finally {
            hubSettings().put("hideProfilePosition", false);
        }
    }

    /** The app's hub settings as the stand-in keeps them. */
    private static ObjectNode hubSettings() throws Exception {
        // Reads the server's private "state" field through the inherited reflective field helper,
        // then walks app and hubSettings; writes to this node change what the server answers.
        return (ObjectNode) ((ObjectNode) field(field(server, "state"), "app")).get("hubSettings");
    }

    /** F2: a post made elsewhere shows after a pull to refresh, not before. */
    @Test
    public void pullToRefreshShowsNewPosts() throws Exception {
        Activity main = StartApp.launch();
        other().timelineCreatePost("Coffee at the Northwind booth", Collections.emptyList(), Collections.emptyMap()).toBlocking().first();
        // Without a refresh, a second of waiting still does not show the new post.
        settle(1000);
        assertFalse(texts(main).contains("Coffee at the Northwind booth"));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // The layout is put into its refreshing state first, as during a real swipe, so the end of
        // the load must clear it.
        swipe.setRefreshing(true);
        pull(swipe);
        settle(2000);
        assertTrue(texts(main).contains("Coffee at the Northwind booth"));
        assertFalse(swipe.isRefreshing());
    }

    /** F3: the shown timeline polls for new posts (the scheduler's delays cut 30 times: the minute's poll comes every 2 s). */
    @Test
    public void pollShowsNewPosts() throws Exception {
        // The hook wraps the computation scheduler of every RxJava call made until finally passes
        // null, which restores the default.
        RxJavaHooks.setOnComputationScheduler(TimelineJobsTest::faster);
        try {
            Activity main = StartApp.launch();
            other().timelineCreatePost("Lunch moved to 12:30", Collections.emptyList(), Collections.emptyMap()).toBlocking().first();
            // Five seconds at one poll every 2 s leaves room for two polls to run.
            settle(5000);
            assertTrue(texts(main).contains("Lunch moved to 12:30"));
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
    }

    /** The scheduler with its delays cut 30 times. */
    static Scheduler faster(Scheduler real) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = real.createWorker();
                return new Worker() {
                    @Override
                    public Subscription schedule(Action0 action) {
                        // Undelayed work goes straight to the real worker.
                        return worker.schedule(action);
                    }

                    @Override
                    public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                        // Each delay is cut 30 times in nanoseconds: 60 s becomes 60,000,000,000 /
                        // 30 = 2,000,000,000 ns, 2 s; integer division rounds any remainder down.
                        return worker.schedule(action, unit.toNanos(delay) / 30, TimeUnit.NANOSECONDS);
                    }

                    @Override
                    public void unsubscribe() {
                        // Unsubscribing the wrapper cancels the real worker and its pending work.
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        };
    }

    /** F7: posts that fail to send (server unreachable) wait in a banner; one is cancelled, the other retried once the server is back, and only that one is recorded and shown. */
    @Test
    public void failedPostsRetryAndCancel() throws Exception {
        // The first launch only logs in; the second launch starts already logged in.
        logIn(StartApp.launch());
        Activity main = StartApp.launch();
        int closedPort;
        // Port 0 asks for a free port, and closing the socket leaves nothing listening there, so
        // requests to it fail at once.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The server's port in its base URL is swapped for the closed one, so both posts are sent
        // to an unreachable address.
        System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl().replace(":" + server.port() + "/", ":" + closedPort + "/"));
        try {
            for (String text : Arrays.asList("Is the wifi down?", "Testing, testing")) {
                main.findViewById(R.id.post_message_layout).performClick();
                settle(1500);
                ((TextView) main.findViewById(R.id.message_edit_text)).setText(text);
                Shadows.shadowOf(main).clickMenuItem(R.id.send_send_send);
                settle(3000);
            }
        } finally {
            // The real URL is restored in finally, so the retry below, and any test that follows,
            // reach the server.
            System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl());
        }
        ViewGroup failed = main.findViewById(R.id.failed_posts_layout);
        // Each failed post waits as its own child in the banner.
        assertEquals(2, failed.getChildCount());
        assertEquals(main.getString(R.string.your_smth_couldnt_be_sent, main.getString(R.string.message).toLowerCase()),
                ((TextView) failed.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // Cancelling the first leaves one waiting post.
        failed.getChildAt(0).findViewById(R.id.btn_cancel).performClick();
        settle(1000);
        assertEquals(1, failed.getChildCount());
        // Tapping the remaining entry's text retries it, now with the server reachable again.
        failed.getChildAt(0).findViewById(R.id.text).performClick();
        settle(3000);
        assertEquals(0, failed.getChildCount());
        List<String> posted = new ArrayList<>();
        for (AbstractTimeLineContentItem item : other().timelineFetch(null).toBlocking().first().items) {
            // Items that are not text posts map to null, and retainAll then keeps only the two
            // texts from this test.
            posted.add(item.getContent() instanceof TimeLinePostContentEntry ? ((TimeLinePostContentEntry) item.getContent()).attrs.text : null);
        }
        posted.retainAll(Arrays.asList("Is the wifi down?", "Testing, testing"));
        // Exactly one text on the server proves the cancelled post was never sent and the retry
        // sent the other once.
        assertEquals(1, posted.size());
        assertTrue(texts(main).contains(posted.get(0)));
    }

    /** Logs in through the timeline's login card and the sign-up screen it opens. */
    static void logIn(Activity main) throws Exception {
        // The login card is found through row, which scrolls to it, and the long wait at the end
        // covers the login request.
        row(main, "Log in to post").findViewById(R.id.login_card).performClick();
        settle(300);
        Activity signup = started(main);
        ((TextView) signup.findViewById(R.id.email_edit_text)).setText("test@brivivel.example");
        ((TextView) signup.findViewById(R.id.password_edit_text)).setText("secret");
        signup.findViewById(R.id.login_button).performClick();
        settle(3000);
    }

    /** Builds the activity that the given one started last, as the host would. */
    static Activity started(Activity from) throws Exception {
        // The next started intent is consumed, its class loaded by name, and the activity built
        // through setup as the host would; a name that is not an Activity fails the asSubclass
        // cast.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        settle(1000);
        return activity;
    }

    /** Scrolls the timeline to the row that shows the text (waiting a little for the list to load). */
    static View row(Activity main, String text) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.recycler);
        // Up to five passes, with a 500 ms settle after each, give the list time to load; if every
        // pass fails, the AssertionError is thrown.
        for (int tries = 0; tries < 5; tries++, settle(500)) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each adapter position is scrolled to and the looper idled 20 ms, so its row is
                // laid out before the attached children are checked.
                list.scrollToPosition(i);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (shows(list.getChildAt(c), text)) {
                        return list.getChildAt(c);
                    }
                }
            }
        }
        throw new AssertionError("no row with " + text);
    }

    static boolean shows(View view, String text) {
        // A substring match in any shown TextView counts, and the search stops at the first hit,
        // depth-first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }


    /** Taps the clickable part of a text. */
    static void tapSpan(TextView view, String part) {
        // The cast fails with ClassCastException when the text carries no spans; each
        // ClickableSpan overlapping the part is clicked directly, not through a touch.
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(part);
        for (ClickableSpan span : text.getSpans(at, at + part.length(), ClickableSpan.class)) {
            span.onClick(view);
        }
    }

    static Fragment shown(Activity activity) {
        // The cast needs a FragmentActivity, since only that gives the support fragment manager.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String dialogMessage() {
        // The message view of the most recent dialog shown is read, whatever screen opened it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }



    /** R6: the owner hides a post from its row, which then shows it as hidden and offers to show it again, then unhides it. */
    @Test
    public void ownerHidesAndUnhidesPostFromRow() throws Exception {
        Activity main = StartApp.launch();
        logIn(main);
        scrollToRow(main, "Looking forward to the talks!").findViewById(R.id.more_button).performClick();
        settle(500);
        tapPopup(main.getString(R.string.hide_message));
        settle(2000);
        Dialog hidden = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.this_content_is_hidden_message),
                ((TextView) hidden.findViewById(android.R.id.message)).getText().toString());
        hidden.dismiss();
        // The row is found again after dismissing the dialog, so the view checked is the one bound
        // with the hidden state.
        View row = scrollToRow(main, "Looking forward to the talks!");
        assertTrue(textsIn(row).contains(main.getString(R.string.this_content_is_hidden_message)));
        row.findViewById(R.id.more_button).performClick();
        settle(500);
        // A hidden post's menu offers only the unhide entry.
        assertEquals(Collections.singletonList(main.getString(R.string.unhide_message)), popupTitles());
        tapPopup(main.getString(R.string.unhide_message));
        settle(2000);
        assertFalse(textsIn(scrollToRow(main, "Looking forward to the talks!")).contains(main.getString(R.string.this_content_is_hidden_message)));
    }

    /** R6: logged out, a photo row saves its image once storage is granted, and a report removes the row from the list. */
    @Test
    public void photoRowSavesImageThenReportRemovesIt() throws Exception {
        Activity main = StartApp.launch();
        scrollToRow(main, "Hall A before the keynote").findViewById(R.id.more_button).performClick();
        settle(500);
        // Logged out, the photo menu offers the report entry first, then save.
        assertEquals(Arrays.asList(main.getString(R.string.mark_as_inappropriate), main.getString(R.string.save_photo)),
                popupTitles());
        tapPopup(main.getString(R.string.save_photo));
        settle(300);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle(300);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("hall-a.png"));

        scrollToRow(main, "Hall A before the keynote").findViewById(R.id.more_button).performClick();
        settle(500);
        tapPopup(main.getString(R.string.mark_as_inappropriate));
        // A reported photo leaves the list, so its caption is gone from every shown text.
        settle(1000);
        assertFalse(StartApp.texts(main).contains("Hall A before the keynote"));
    }

    /** Scrolls the timeline down until a row shows this text; returns that row. */
    static View scrollToRow(Activity main, String text) throws Exception {
        // The rows attached now are checked before each scroll, so a row already on screen comes
        // back without moving; the list only scrolls down, half its height at a time, 20 times at
        // most.
        RecyclerView list = timeline(main).mRecyclerView;
        for (int scroll = 0; scroll < 20; scroll++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textsIn(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            settle(200);
        }
        throw new AssertionError("no row shows " + text);
    }
}
