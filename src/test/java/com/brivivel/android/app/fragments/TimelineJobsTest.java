package com.brivivel.android.app.fragments;

import static com.brivivel.android.app.StartApp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.android.app.rpc.RpcRequest;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.backend.BackendServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

import okhttp3.OkHttpClient;

/** The timeline's jobs (the list, its rows, posting), each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class TimelineJobsTest {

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

    /** F1: the header shows the config's appearance title, not the app's name. */
    @Test
    public void headerShowsConfigTitle() throws Exception {
        Activity main = StartApp.launch();
        HeaderView header = find(main.getWindow().getDecorView(), HeaderView.class);
        assertEquals(Collections.singletonList("Summit 2016"), texts(header));
    }

    /** F5, F34, R6: after a login from the timeline a post shows with its owner, whose menu offers edit and hide. */
    @Test
    public void loginThenPostShowsOwnPostWithOwnersMenu() throws Exception {
        Activity main = StartApp.launch();
        logIn(main);
        main.findViewById(R.id.post_message_layout).performClick();
        settle(1000);
        ((EditText) main.findViewById(R.id.message_edit_text)).setText("Hello from the app");
        Shadows.shadowOf(main).clickMenuItem(R.id.send_send_send);
        settle(3000);
        timeline(main).refreshAll();
        settle(1000);
        View row = row(main, "Hello from the app");
        assertTrue(texts(row).contains("Test User"));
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
        timeline.mRecyclerView.scrollBy(0, 5000);
        settle(300);
        asAnna("content.post.create", "Coffee in the foyer", Collections.emptyList(), Collections.emptyMap());
        timeline.onPollTick(0L);
        settle(2000);
        assertEquals(View.VISIBLE, timeline.mNewItemsButton.getVisibility());
        assertFalse(StartApp.texts(main).contains("Coffee in the foyer"));
        timeline.mNewItemsButton.performClick();
        settle(300);
        assertTrue(StartApp.texts(main).contains("Coffee in the foyer"));
        assertFalse(timeline.mRecyclerView.canScrollVertically(-1));
    }

    /** F8: a scroll has the server send the items on screen again, so a new reply count shows. */
    @Test
    public void scrollRefreshesVisibleItems() throws Exception {
        String post = asAnna("content.post.create", "Who is up for a run?", Collections.emptyList(), Collections.emptyMap())
                .get(0).asText();
        Activity main = StartApp.launch();
        asAnna("content.replyTo", post, "I'm in!");
        timeline(main).mRecyclerView.smoothScrollBy(0, 10);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(2000);
        assertTrue(texts(row(main, "Who is up for a run?")).contains("1 comment"));
    }

    static TimeLineFragment timeline(Activity main) {
        return (TimeLineFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Logs in with the test account on the sign-up screen that "What's on your mind?" opens while logged out. */
    static void logIn(Activity main) throws Exception {
        main.findViewById(R.id.post_message_layout).performClick();
        settle(1000);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        Activity modal = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        settle(500);
        ((EditText) modal.findViewById(R.id.email_edit_text)).setText("test@brivivel.example");
        ((EditText) modal.findViewById(R.id.password_edit_text)).setText("secret");
        modal.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 50 && !modal.isFinishing(); i++) {
            settle(100);
        }
        assertTrue(modal.isFinishing());
    }

    /** Calls the stand-in as Anna would from a device of her own. */
    static JsonNode asAnna(String method, Object... params) {
        RpcApiClient client = new RpcApiClient(new OkHttpClient(), new ObjectMapper());
        String sign = "app." + server.appId();
        String event = "s_" + server.apiKey();
        String device = client.call(new RpcRequest("device.registerWithSession", Arrays.asList("android", "v2.7.6.0", "1")),
                server.apiKey(), null, null, JsonNode.class, sign, null, null).toBlocking().first().get("session").asText();
        String session = client.call(new RpcRequest("device.loginIntoProfile", "brivivel", "anna@brivivel.example", "anna-secret"),
                server.apiKey(), null, null, JsonNode.class, sign, null, device).toBlocking().first().get("session").asText();
        return client.call(new RpcRequest(method, params), server.apiKey(), event, null, JsonNode.class, sign, null, session)
                .toBlocking().first();
    }

    /** The timeline row that shows this text. */
    static View row(Activity main, String text) {
        RecyclerView list = timeline(main).mRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + StartApp.texts(main));
    }

    /** The titles of the latest popup menu. */
    static List<String> popupTitles() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return titles;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        View row = scrollToRow(main, "Looking forward to the talks!");
        assertTrue(texts(row).contains(main.getString(R.string.this_content_is_hidden_message)));
        row.findViewById(R.id.more_button).performClick();
        settle(500);
        assertEquals(Collections.singletonList(main.getString(R.string.unhide_message)), popupTitles());
        tapPopup(main.getString(R.string.unhide_message));
        settle(2000);
        assertFalse(texts(scrollToRow(main, "Looking forward to the talks!")).contains(main.getString(R.string.this_content_is_hidden_message)));
    }

    /** R6: logged out, a photo row saves its image once storage is granted, and a report removes the row from the list. */
    @Test
    public void photoRowSavesImageThenReportRemovesIt() throws Exception {
        Activity main = StartApp.launch();
        scrollToRow(main, "Hall A before the keynote").findViewById(R.id.more_button).performClick();
        settle(500);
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
        settle(1000);
        assertFalse(StartApp.texts(main).contains("Hall A before the keynote"));
    }

    /** Taps the item with this title in the latest popup menu. */
    static void tapPopup(String title) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no popup item " + title + " in " + popupTitles());
    }

    /** Scrolls the timeline down until a row shows this text; returns that row. */
    static View scrollToRow(Activity main, String text) throws Exception {
        RecyclerView list = timeline(main).mRecyclerView;
        for (int scroll = 0; scroll < 20; scroll++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollBy(0, list.getHeight() / 2);
            settle(200);
        }
        throw new AssertionError("no row shows " + text);
    }
}
