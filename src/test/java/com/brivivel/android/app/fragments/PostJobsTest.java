package com.brivivel.android.app.fragments;

import static com.brivivel.android.app.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The jobs of post details and the compose and edit screens, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class PostJobsTest {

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

    /** F23: only an own reply offers "edit"; it fills the comment box, and sending changes that reply. */
    @Test
    public void choosingOwnReplyEditsIt() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        TimelineJobsTest.logIn(main);
        openDetails(main, "Welcome to Summit 2016! The keynote starts at 9:00 in Hall A.");
        EditText comment = main.findViewById(R.id.comment_edit_text);
        comment.setText("Count me in");
        main.findViewById(R.id.send_button).performClick();
        settle(2000);
        Dialog before = ShadowDialog.getLatestDialog();
        tapReply(main, "See you there!");
        assertSame(before, ShadowDialog.getLatestDialog());

        tapReply(main, "Count me in");
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        assertEquals(Arrays.asList(main.getString(R.string.edit_reply)), Arrays.asList(String.valueOf(items.getItemAtPosition(0))));
        items.performItemClick(null, 0, 0);
        settle(500);
        assertEquals("Count me in", comment.getText().toString());
        comment.setText("Count me in, at 8");
        main.findViewById(R.id.send_button).performClick();
        settle(2000);
        List<String> shown = StartApp.texts(main);
        assertTrue(shown.contains("Count me in, at 8"));
        assertFalse(shown.contains("Count me in"));
        assertEquals("", comment.getText().toString());
    }

    /** F27: the owner hides a post (the server's hidden state comes back as "show again"), shows it again, then edits it. */
    @Test
    public void ownerHidesUnhidesAndEditsPostFromDetails() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        TimelineJobsTest.logIn(main);
        openDetails(main, "Looking forward to the talks!");
        View more = main.findViewById(R.id.content_frame).findViewById(R.id.more_button);
        more.performClick();
        settle(500);
        TimelineJobsTest.tapPopup(main.getString(R.string.hide_message));
        settle(2000);
        Dialog hidden = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.this_content_is_hidden_message),
                ((TextView) hidden.findViewById(android.R.id.message)).getText().toString());
        hidden.dismiss();
        more.performClick();
        settle(500);
        assertEquals(Arrays.asList(main.getString(R.string.unhide_message)), TimelineJobsTest.popupTitles());
        TimelineJobsTest.tapPopup(main.getString(R.string.unhide_message));
        settle(2000);
        more.performClick();
        settle(500);
        assertEquals(Arrays.asList(main.getString(R.string.edit_message), main.getString(R.string.hide_message)),
                TimelineJobsTest.popupTitles());
        TimelineJobsTest.tapPopup(main.getString(R.string.edit_message));
        settle(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EditMessageFragment);
        assertEquals("Looking forward to the talks! ",
                ((EditText) main.findViewById(R.id.message_edit_text)).getText().toString());
    }

    /** F27: "Save photo" asks for storage (request 12); once granted, the photo downloads. */
    @Test
    public void savePhotoAsksStorageThenDownloads() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        openDetails(main, "Hall A before the keynote");
        main.findViewById(R.id.content_frame).findViewById(R.id.more_button).performClick();
        settle(500);
        TimelineJobsTest.tapPopup(main.getString(R.string.save_photo));
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(12, request.requestCode & 0xffff);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle(300);
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, Shadows.shadowOf(downloads).getRequestCount());
        assertTrue(Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(0)).getUri().toString().endsWith("hall-a.png"));
    }

    /** Opens the details of the timeline row that shows this text, through its reply button. */
    static void openDetails(MainActivity main, String text) throws Exception {
        TimelineJobsTest.scrollToRow(main, text).findViewById(R.id.reply_button).performClick();
        settle(2000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PostDetailsFragment);
    }

    /** Taps the text of the reply that says this, in the details' list of replies. */
    static void tapReply(Activity main, String text) throws Exception {
        ListView list = main.findViewById(R.id.content_frame).findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView reply = list.getChildAt(i).findViewById(R.id.reply_text);
            if (reply != null && text.equals(reply.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.reply_body).performClick();
                settle(500);
                return;
            }
        }
        throw new AssertionError("no reply " + text + " in " + StartApp.texts(main));
    }
}
