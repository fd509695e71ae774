package com.brivivel.android.app.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.model.rss.RssFeed;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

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

    /** The News drawer entry's screen, its feed loaded. */
    private static MainActivity openNews() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch();
        StartApp.openDrawerEntry(main, "News");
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
        swipe.setRefreshing(true);
        newsPage(main).onRefresh();
        StartApp.settle(1500);
        assertFalse(swipe.isRefreshing());
        texts = StartApp.texts(main);
        assertTrue(texts.contains("Keynote speaker announced"));
        assertFalse(texts.contains("Getting to the venue"));
    }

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
        String page = Shadows.shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Anna Berg of Northwind opens the summit."));
        assertFalse(page.contains("###CONTENT###"));
    }
}
