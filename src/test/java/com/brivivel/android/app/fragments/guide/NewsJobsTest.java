package com.brivivel.android.app.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import twitter4j.Status;

/** The jobs of news, Twitter, notes and the notification center, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class NewsJobsTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl());
        System.setProperty(BackendServer.TWITTER_URL_PROPERTY, server.twitterUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(RpcApiClient.SERVER_URL_PROPERTY);
        System.clearProperty(BackendServer.TWITTER_URL_PROPERTY);
    }

    /**
     * F37, F38: the drawer's Twitter entry shows the "#summit16" search (50 a page) and the
     * "@summit16" timeline from the stand-in; a scroll to the end loads the older page, a search
     * narrows the list, a tap shows the tweet below the toolbar, and back the feed keeps its
     * "New tweet" item.
     */
    @Test
    public void twitterFeedPagesSearchesAndOpensTweet() throws Exception {
        BaseAppActivity main = (BaseAppActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "Twitter");
        StartApp.settle(2000);
        Fragment pager = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = pager.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        ListView timeline = pager.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
        assertEquals(50, list.getCount());
        assertEquals("See you at Summit 2017 #summit16", ((Status) list.getItemAtPosition(0)).getText());
        assertEquals(21, timeline.getCount());
        assertEquals("summit16", ((Status) timeline.getItemAtPosition(20)).getUser().getScreenName());

        list.setSelection(49);
        StartApp.settle(200);
        Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StartApp.settle(2000);
        assertEquals(56, list.getCount());

        MenuItem search = main.getToolbar().getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Badge", false);
        StartApp.settle(500);
        assertEquals(2, list.getCount());

        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        StartApp.settle(2000);
        assertTrue(StartApp.texts(main).contains("Wifi: Summit2016, password on your badge #summit16"));
        int[] top = new int[2];
        main.findViewById(R.id.tweet_container).getLocationOnScreen(top);
        assertEquals(main.getToolbar().getHeight(), top[1]);

        main.onBackPressed();
        StartApp.settle(1000);
        assertTrue(main.getToolbar().getMenu().findItem(1).isVisible());
    }

    /** F60: the notification center (drawer entry) shows a message's title and text as the server sends them. */
    @Test
    public void notificationCenterShowsMessageText() throws Exception {
        Activity main = StartApp.launch();
        StartApp.openDrawerEntry(main, "Notifications");
        assertTrue(StartApp.texts(main).toString(), StartApp.texts(main).contains("Welcome\nBadges are at the front desk."));
    }
}
