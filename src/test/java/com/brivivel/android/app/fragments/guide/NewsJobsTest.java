package com.brivivel.android.app.fragments.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.StartApp;
import com.brivivel.android.app.activities.MainActivity;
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

/** The jobs of news, Twitter, notes and the notification center, each from the app's start as a user reaches it, against one backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.PHONE)
public class NewsJobsTest {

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
