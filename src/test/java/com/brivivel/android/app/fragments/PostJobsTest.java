/*
 * Drives the post details, compose and edit screens under Robolectric, each test launching the app
 * with StartApp and then clicking views, waiting with settle and reading the displayed text as a
 * user would. The view helpers logIn, row, tapSpan, shown and started are imported from
 * TimelineJobsTest, while server, other, pull, tapPopup, popupTitles and signedIn are inherited
 * from JobsTestBase. Most effects are checked twice: on screen, and by reading the post back
 * through a second session from other(), so a change that only shows locally still fails. compose,
 * pickPhoto, openDetails and tapReply hold the steps several tests repeat.
 */
package com.brivivel.android.app.fragments;

import static com.brivivel.android.app.StartApp.settle;
import static com.brivivel.android.app.StartApp.texts;
import static com.brivivel.android.app.fragments.TimelineJobsTest.logIn;
import static com.brivivel.android.app.fragments.TimelineJobsTest.row;
import static com.brivivel.android.app.fragments.TimelineJobsTest.shown;
import static com.brivivel.android.app.fragments.TimelineJobsTest.started;
import static com.brivivel.android.app.fragments.TimelineJobsTest.tapSpan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.JobsTestBase;
import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.FullScreenActivity;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragment;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.SocialProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** The jobs of post details and the compose and edit screens, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class PostJobsTest extends JobsTestBase {

    /** F18-F21: details show the post, its likes and replies; a pull shows a new reply; like and unlike are recorded; reply focuses the comment box. */
    @Test
    public void detailsRefreshLikeAndReplyFocus() throws Exception {
        Activity main = StartApp.launch();
        logIn(main);
        // Only the "1 comment" span of the counter is tapped, which opens the post's details
        // rather than its likes list.
        tapSpan(row(main, "Welcome to Summit 2016").findViewById(R.id.likes_comments_count), "1 comment");
        settle(2000);
        assertTrue(texts(main).containsAll(Arrays.asList("Welcome to Summit 2016! The keynote starts at 9:00 in Hall A.",
                "Anna Berg", "2 people liked this", "Jonas Meyer", "See you there!")));
        // A second session adds a reply to post c1 on the server, so the open details can only
        // learn of it by refreshing.
        SocialProvider anna = other();
        anna.replyTo("c1", "Front row seats are saved").toBlocking().first();
        // The reply must be absent before the pull, which proves that the later match comes from
        // the refresh.
        assertFalse(texts(main).contains("Front row seats are saved"));
        pull(main.findViewById(R.id.pull_to_refresh));
        settle(2000);
        assertTrue(texts(main).contains("Front row seats are saved"));

        main.findViewById(R.id.like_button).performClick();
        settle(2000);
        assertTrue(((CheckedTextView) main.findViewById(R.id.like_button)).isChecked());
        // The server goes from 2 likers to 3, read through the other session, so a like that is
        // only drawn and never sent fails here.
        assertEquals(3, anna.fetchTimelinePostThread("c1").toBlocking().first().likes.size());
        main.findViewById(R.id.like_button).performClick();
        settle(2000);
        assertFalse(((CheckedTextView) main.findViewById(R.id.like_button)).isChecked());
        // Unliking takes the server count back to the 2 it had before the test.
        assertEquals(2, anna.fetchTimelinePostThread("c1").toBlocking().first().likes.size());

        main.findViewById(R.id.reply_button).performClick();
        // The short wait lets the focus request made by the reply button run before hasFocus is
        // read.
        settle(100);
        assertTrue(main.findViewById(R.id.comment_edit_text).hasFocus());
    }

    /** F28, F22: the comment box asks a logged-out user to sign in; an empty comment is refused; a comment is sent, shown and recorded; a failed send is told. */
    @Test
    public void commentBoxLogsInAndSendsComment() throws Exception {
        Activity main = StartApp.launch();
        // No logIn here, so the details open for a logged-out user.
        row(main, "up for the run").findViewById(R.id.reply_button).performClick();
        settle(2000);
        main.findViewById(R.id.comment_edit_text).performClick();
        settle(500);
        // peekNextStartedActivity leaves the intent queued, so started(main) can still take it and
        // build the sign-up screen.
        Intent signup = Shadows.shadowOf(main).peekNextStartedActivity();
        assertEquals(ModalActivity.class.getName(), signup.getComponent().getClassName());
        Activity modal = started(main);
        ((TextView) modal.findViewById(R.id.email_edit_text)).setText("test@brivivel.example");
        ((TextView) modal.findViewById(R.id.password_edit_text)).setText("secret");
        modal.findViewById(R.id.login_button).performClick();
        // The long wait covers the login request and the modal's return to the details.
        settle(3000);

        EditText comment = main.findViewById(R.id.comment_edit_text);
        // Whitespace alone counts as empty: three spaces bring the please-enter toast instead of a
        // send.
        comment.setText("   ");
        main.findViewById(R.id.send_button).performClick();
        settle(500);
        assertEquals(main.getString(R.string.please_enter_your_comment), ShadowToast.getTextOfLatestToast());
        comment.setText("Count me in");
        main.findViewById(R.id.send_button).performClick();
        settle(3000);
        assertTrue(texts(main).contains("Count me in"));
        TimelineDetails thread = other().fetchTimelinePostThread("c2").toBlocking().first();
        // Exactly one reply on c2 means the comment reached the server once and was not sent
        // twice.
        assertEquals(1, thread.replies.size());
        assertEquals("Count me in", thread.replies.get(0).text);

        // a comment that can't be sent says so, and can be sent again
        server.stop();
        comment.setText("And a friend");
        main.findViewById(R.id.send_button).performClick();
        settle(2000);
        // A failed send is reported in a dialog's message view, not as a toast.
        assertEquals(main.getString(R.string.network_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The button coming back enabled is what lets the user retry the same comment.
        assertTrue(main.findViewById(R.id.send_button).isEnabled());
    }

    /** F25, F24: "see all" lists who liked the post; a reply's avatar opens the replier's profile. */
    @Test
    public void seeAllLikesAndReplyAvatarProfile() throws Exception {
        Activity main = StartApp.launch();
        tapSpan(row(main, "Welcome to Summit 2016").findViewById(R.id.likes_comments_count), "1 comment");
        settle(2000);
        main.findViewById(R.id.see_all).performClick();
        settle(2000);
        assertTrue(shown(main) instanceof LikesListFragment);
        assertTrue(texts(main).containsAll(Arrays.asList("Jonas Meyer", "Lea Novak")));
        // Back returns from the likes list to the same details, whose reply list is searched next.
        main.onBackPressed();
        settle(2000);
        ListView replies = main.findViewById(R.id.list);
        // Every attached reply row is checked, without a break; rows that have no reply_icon are
        // skipped by the null test.
        for (int i = 0; i < replies.getChildCount(); i++) {
            View reply = replies.getChildAt(i).findViewById(R.id.reply_icon);
            // contentEquals compares with the CharSequence directly, without building a String
            // from the view's text.
            if (reply != null && "See you there!".contentEquals(((TextView) replies.getChildAt(i).findViewById(R.id.reply_text)).getText())) {
                reply.performClick();
            }
        }
        settle(2000);
        assertTrue(shown(main) instanceof AttendeeProfileFragment);
        assertTrue(texts(main).contains("Jonas Meyer"));
    }

    /** F26: tapping a photo in its details opens it full screen. */
    @Test
    public void photoOpensFullScreen() throws Exception {
        Activity main = StartApp.launch();
        row(main, "Hall A before the keynote").findViewById(R.id.reply_button).performClick();
        settle(2000);
        main.findViewById(R.id.image).performClick();
        settle(500);
        // getNextStartedActivity consumes the intent, so it must be the first activity the photo
        // tap started.
        assertEquals(FullScreenActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** F29: a new post starts with the event's hashtags once; the counter shows the characters left near the limit. */
    @Test
    public void composeCounterAndHashtags() throws Exception {
        Activity main = compose();
        EditText text = main.findViewById(R.id.message_edit_text);
        // The new post begins as a space plus one hashtag, ten characters in all.
        assertEquals(" #summit16", text.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.chars_left_text_view).getVisibility());
        // 420 'a's in front of the 10-character start give 430 characters; a counter reading 70
        // then puts the limit at 500, since 430 + 70 = 500.
        text.getText().insert(0, new String(new char[420]).replace('\0', 'a'));
        // The counter updates from a text change, so a short settle comes before its visibility is
        // read.
        settle(200);
        assertEquals(View.VISIBLE, main.findViewById(R.id.chars_left_text_view).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.chars_left_text_view)).getText().toString().startsWith("70"));
    }

    /** F30: typing "@" opens the mention picker; picking an attendee puts the mention in the text. */
    @Test
    public void mentionPickerInsertsAttendee() throws Exception {
        Activity main = compose();
        EditText text = main.findViewById(R.id.message_edit_text);
        // The cursor is moved to the start first, so the "@" is typed before the hashtag, as a
        // user would type at that spot.
        text.setSelection(0);
        text.getText().insert(0, "@");
        settle(2000);
        assertTrue(shown(main) instanceof MentionsFragment);
        android.support.v7.widget.RecyclerView list = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the first row showing the name is clicked; the break stops further clicks on a
            // list that may change.
            if (TimelineJobsTest.shows(list.getChildAt(i), "Lea Novak")) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        settle(1500);
        // After the pick, the mention picker closes and the compose screen is back in
        // content_frame.
        assertTrue(shown(main) instanceof SendMessageFragment);
        assertTrue(((EditText) main.findViewById(R.id.message_edit_text)).getText().toString().contains("Lea Novak"));
    }

    /** F31, F32: a photo picked through PhotoActivity shows in the new post; removing it clears it. */
    @Test
    public void pickAndRemovePhoto() throws Exception {
        Activity main = compose();
        main.findViewById(R.id.new_photo_image_view).performClick();
        // The photo button starts PhotoActivity for a result, which pickPhoto answers.
        pickPhoto(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.delete_image).getVisibility());
        main.findViewById(R.id.delete_image).performClick();
        settle(500);
        // After removal the delete button is INVISIBLE rather than GONE, which is what this
        // assertion expects.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.delete_image).getVisibility());
    }

    /** F6: the timeline's photo button takes a photo through PhotoActivity into a new post. */
    @Test
    public void postPhotoFromTimeline() throws Exception {
        Activity main = StartApp.launch();
        logIn(main);
        main.findViewById(R.id.post_photo_button).performClick();
        settle(500);
        pickPhoto(main);
        assertTrue(shown(main) instanceof SendMessageFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.delete_image).getVisibility());
    }

    /** F33: checking "share on Twitter" signs in to Twitter and keeps the box checked; the profile records the account. */
    @Test
    public void crossPostToggleConnectsNetwork() throws Exception {
        Activity main = compose();
        CheckBox twitter = main.findViewById(R.id.twitter_checkbox);
        twitter.performClick();
        settle(2000);
        assertTrue(twitter.isChecked());
        // The can't-connect toast is the failure path; the box staying checked without it means
        // the connection went through.
        assertFalse(main.getString(R.string.can_not_connect_to_sn).equals(ShadowToast.getTextOfLatestToast()));
        // Keys are lowercased before the prefix test, so the match ignores case.
        assertTrue(signedIn("test@brivivel.example", "secret").myProfile().toBlocking().first()
                .settings.keySet().stream().anyMatch(key -> key.toLowerCase().startsWith("twitter_metadata")));
    }

    /** F35: a user who opens the app logged in edits an own post from its details; blank text is refused; the new text is shown and recorded. */
    @Test
    public void editOwnPost() throws Exception {
        // The first launch only logs in; the second launch starts with that login already in
        // place.
        logIn(StartApp.launch());
        Activity main = StartApp.launch();
        row(main, "Looking forward to the talks!").findViewById(R.id.reply_button).performClick();
        settle(2000);
        main.findViewById(R.id.more_button).performClick();
        settle(500);
        tapPopup(main.getString(R.string.edit_message));
        settle(1500);
        assertTrue(shown(main) instanceof EditMessageFragment);
        EditText text = main.findViewById(R.id.message_edit_text);
        // trim drops whitespace around the stored text when it is loaded into the editor.
        assertEquals("Looking forward to the talks!", text.getText().toString().trim());
        text.setText("  ");
        // The send action is the menu item, not a button, so it is clicked through the activity's
        // shadow.
        Shadows.shadowOf(main).clickMenuItem(R.id.send_send_send);
        settle(300);
        // Blank text is refused with a message_is_empty toast and nothing reaches the server.
        assertEquals(main.getString(R.string.message_is_empty), ShadowToast.getTextOfLatestToast());
        text.setText("Looking forward to the keynote!");
        Shadows.shadowOf(main).clickMenuItem(R.id.send_send_send);
        settle(3000);
        assertEquals("Looking forward to the keynote!",
                other().fetchTimelinePostThread("c4").toBlocking().first().attrs.get("text"));
        assertTrue(texts(main).contains("Looking forward to the keynote!"));
    }

    /** Logs in and opens a new post from the timeline's post bar. */
    private static Activity compose() throws Exception {
        // Each call launches a new activity and logs in, then opens the compose screen from the
        // post bar; the 1500 ms settle lets it finish opening before callers look up its views.
        Activity main = StartApp.launch();
        logIn(main);
        main.findViewById(R.id.post_message_layout).performClick();
        settle(1500);
        return main;
    }

    /** Plays PhotoActivity, started for result by the screen: picks a picture from the gallery and hands back its result. */
    private static void pickPhoto(Activity main) throws Exception {
        // The pending start-for-result is taken from main; its intent is reused at the end so
        // main's result matches this request.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        // setup runs PhotoActivity through its start-up, which shows the chooser dialog used on
        // the next line.
        Activity photo = org.robolectric.Robolectric.buildActivity(PhotoActivity.class, request.intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // A real 8x8 PNG is written to the cache directory, so the returned URI points at an image
        // that can be decoded.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery intent that PhotoActivity started is answered with RESULT_OK and the file's
        // URI.
        Intent gallery = Shadows.shadowOf(photo).getNextStartedActivity();
        Shadows.shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // PhotoActivity finishing shows that it took the picture and set its own result.
        assertTrue(photo.isFinishing());
        // PhotoActivity's result code and data are handed to main as the answer to its original
        // request.
        Shadows.shadowOf(main).receiveResult(request.intent, Shadows.shadowOf(photo).getResultCode(), Shadows.shadowOf(photo).getResultIntent());
        // the image loader's batch delay runs on the emulated clock
        for (int i = 0; i < 6; i++) {
            // Six rounds each move the main looper's clock on by 300 ms, 1800 ms in all, besides
            // what settle itself does.
            settle(300);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        }
    }

    /** F23: only an own reply offers "edit"; it fills the comment box, and sending changes that reply. */
    @Test
    public void choosingOwnReplyEditsIt() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        TimelineJobsTest.logIn(main);
        // The user's own reply is sent first, so the post then has one reply by another user and
        // one by this user.
        openDetails(main, "Welcome to Summit 2016! The keynote starts at 9:00 in Hall A.");
        EditText comment = main.findViewById(R.id.comment_edit_text);
        comment.setText("Count me in");
        main.findViewById(R.id.send_button).performClick();
        settle(2000);
        // The latest dialog is noted, so tapping another user's reply can be shown to open no new
        // dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tapReply(main, "See you there!");
        assertSame(before, ShadowDialog.getLatestDialog());

        tapReply(main, "Count me in");
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // The first item of the own reply's menu must be the edit entry.
        assertEquals(Arrays.asList(main.getString(R.string.edit_reply)), Arrays.asList(String.valueOf(items.getItemAtPosition(0))));
        // Choosing edit loads the reply's text into the same comment box that sends new replies.
        items.performItemClick(null, 0, 0);
        settle(500);
        assertEquals("Count me in", comment.getText().toString());
        comment.setText("Count me in, at 8");
        main.findViewById(R.id.send_button).performClick();
        settle(2000);
        List<String> shown = StartApp.texts(main);
        assertTrue(shown.contains("Count me in, at 8"));
        // The list holds whole texts, so "Count me in, at 8" does not match; the old reply text is
        // gone from the screen.
        assertFalse(shown.contains("Count me in"));
        // A sent edit empties the comment box again.
        assertEquals("", comment.getText().toString());
    }

    /** F27: the owner hides a post (the server's hidden state comes back as "show again"), shows it again, then edits it. */
    @Test
    public void ownerHidesUnhidesAndEditsPostFromDetails() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        TimelineJobsTest.logIn(main);
        openDetails(main, "Looking forward to the talks!");
        // The more button is looked up inside content_frame, so it is the details' own button.
        View more = main.findViewById(R.id.content_frame).findViewById(R.id.more_button);
        more.performClick();
        settle(500);
        tapPopup(main.getString(R.string.hide_message));
        settle(2000);
        // Hiding answers with a dialog whose message says the content is hidden; it is dismissed
        // before the menu is opened again.
        Dialog hidden = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.this_content_is_hidden_message),
                ((TextView) hidden.findViewById(android.R.id.message)).getText().toString());
        hidden.dismiss();
        more.performClick();
        settle(500);
        // While hidden, the menu offers only the unhide entry.
        assertEquals(Arrays.asList(main.getString(R.string.unhide_message)), popupTitles());
        tapPopup(main.getString(R.string.unhide_message));
        settle(2000);
        more.performClick();
        settle(500);
        // Once shown again, the menu offers edit before hide.
        assertEquals(Arrays.asList(main.getString(R.string.edit_message), main.getString(R.string.hide_message)),
                popupTitles());
        tapPopup(main.getString(R.string.edit_message));
        settle(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EditMessageFragment);
        // The editor is filled with the post text plus one trailing space, matched exactly.
        assertEquals("Looking forward to the talks! ",
                ((EditText) main.findViewById(R.id.message_edit_text)).getText().toString());
    }

    /** F27: "Save photo" asks for storage (request 12); once granted, the photo downloads. */
    @Test
    public void savePhotoAsksStorageThenDownloads() throws Exception {
        // No login here, so saving a photo needs no account.
        MainActivity main = (MainActivity) StartApp.launch();
        openDetails(main, "Hall A before the keynote");
        main.findViewById(R.id.content_frame).findViewById(R.id.more_button).performClick();
        settle(500);
        tapPopup(main.getString(R.string.save_photo));
        // The storage request is read back from the activity's shadow, since no system dialog runs
        // in the test.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        // Only the low 16 bits are compared, so any bits the host adds above them for a request
        // routed to a fragment do not change the check.
        assertEquals(12, request.requestCode & 0xffff);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // The permission is granted on the application's shadow first, then the result is
        // delivered by hand, standing for the system's answer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle(300);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, and its URI ends with the photo's file name.
        assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
        assertTrue(Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("hall-a.png"));
    }

    /** Opens the details of the timeline row that shows this text, through its reply button. */
    static void openDetails(MainActivity main, String text) throws Exception {
        // scrollToRow moves down half a screen at a time, and asserting PostDetailsFragment makes
        // later steps fail early when the details did not open.
        TimelineJobsTest.scrollToRow(main, text).findViewById(R.id.reply_button).performClick();
        settle(2000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PostDetailsFragment);
    }

    /** Taps the text of the reply that says this, in the details' list of replies. */
    static void tapReply(Activity main, String text) throws Exception {
        // The search stays inside content_frame, and the text must equal the reply exactly, unlike
        // the substring test of shows.
        ListView list = main.findViewById(R.id.content_frame).findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView reply = list.getChildAt(i).findViewById(R.id.reply_text);
            if (reply != null && text.equals(reply.getText().toString())) {
                // The reply_body is clicked rather than the text view; only the first match is
                // used.
                list.getChildAt(i).findViewById(R.id.reply_body).performClick();
                settle(500);
                return;
            }
        }
        // The failure message lists every text on screen, to show which replies were there.
        throw new AssertionError("no reply " + text + " in " + StartApp.texts(main));
    }
}
