/*
 * Lists the entries of one RSS feed, filtered by the search text of the parent PagerFragment, and
 * opens a NewsDetailsFragment for a tapped entry. Refresh requests are pushed into a
 * PublishSubject that switch-maps to a fetch from SocialProvider and fills each entry's image URL
 * from its HTML. Once the view exists and the network is up, the fetched feed and the search
 * stream are combined, filtered and swapped into a NewsAdapter. The first refresh is fired only
 * after that subscription, because the subject drops requests that no one is subscribed to.
 * Without a network, the error state is shown and nothing is fetched.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.NewsAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.rss.RssFeed;
import com.brivivel.android.app.model.rss.RssFeedResponse;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FeaturesUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Notification;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.subjects.PublishSubject;

public class NewsQueryFragment extends BaseQueryFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AppStageInjectable {

    /**
     * Captures the src of the first img tag, quoted with either quote kind. For example, <img
     * alt="x" src='a.png'> gives a.png.
     */
    private static final Pattern FIND_IMAGE_SRC_PATTERN =
            Pattern.compile("<img.+?src=[\\\"'](.+?)[\\\"'].*?>");

    private Observable<RssFeed> mRssFeedObservable;
    private String mFeedUrl;
    private String mIcon;

    @BindView(R.id.empty_view)
    TextView mEmptyTextView;

    SocialProvider socialProvider;
    /**
     * Each onNext(null) asks for one reload. As a hot subject, it loses any request sent while
     * nothing is subscribed.
     */
    private PublishSubject<Void> updateRequests = PublishSubject.create();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the feed URL and the icon name under the BaseQueryFragment argument keys.
        mFeedUrl = getArguments().getString("BaseQueryFragment.PARAM_ARG");
        mIcon = getArguments().getString("BaseQueryFragment.PARAM_ICON");

        // switchMap abandons a fetch that is still running when a newer refresh arrives. The chain
        // is only assembled here; nothing runs until onViewCreated subscribes.
        mRssFeedObservable = updateRequests
                .switchMap(this::fetchFeed)
                .doOnNext(NewsQueryFragment::fillImageUrls)
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Func1
    static RssFeed toFeed(RssFeedResponse response) {
        return response.feed;
    }

    // Func1
    final Observable<RssFeed> fetchFeed(Void v) {
        return socialProvider.getRssFeed(mFeedUrl)
                .map(NewsQueryFragment::toFeed);
    }

    // Action1
    static void fillImageUrls(RssFeed feed) {
        // A feed without entries is left to filterFeed, which shows it as empty.
        if (feed == null || feed.entries == null) return;
 // extract image URLs
        for (RssFeed.RssEntry entry : feed.entries) {
            final Matcher matcher = FIND_IMAGE_SRC_PATTERN.matcher(entry.content);
            if (matcher.find()) {
                // Only the first image per entry is used, and entries with no match keep whatever
                // imageURL they already had.
                entry.imageURL = matcher.group(1);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        timber.log.Timber.d("getParentFragment()" + getParentFragment());
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        if (!Utils.isNetworkAvailable(getActivity())) {
            mProgressLayout.switchState(ProgressLayout.State.ERROR,
                    getString(R.string.no_internet_connection));

            mEmptyTextView.setVisibility(View.GONE);
        } else {
            mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

            int icoRes = FeaturesUtils.getIconResource(getActivity(), mIcon);
            NewsAdapter newsAdapter = new NewsAdapter(getActivity(), icoRes);
            mListView.setAdapter(newsAdapter);

            // getParentFragment must be a PagerFragment for the cast to succeed. combineLatest
            // filters again whenever either a feed or a query arrives, but emits only once both
            // have produced a value. retry resubscribes after a failed fetch so later refreshes
            // still go through, with onNewsError reporting the failure first.
            addViewSubscription(
                    Observable.combineLatest(
                            mRssFeedObservable.doOnEach(this::onLoaded)
                                    .doOnError(error -> onNewsError(newsAdapter, error))
                                    .retry(),
                            // filter the feed by the search query of the parent pager
                            ((PagerFragment) getParentFragment()).searchObs.doOnNext(this::showSearchText),
                            NewsQueryFragment::filterFeed
                    )
                            .flatMap(UtilityFunctions.identity())
                            .subscribe(filtered -> showFiltered(newsAdapter, filtered))
            );

            onRefresh();
        }
    }

    // Action1
    final void onLoaded(Notification notification) {
        // Runs for every notification, errors included, so both the progress view and the
        // pull-to-refresh indicator stop either way.
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    // Action1
    final void onNewsError(NewsAdapter adapter, Throwable error) {
        final List<RssFeed.RssEntry> items = adapter.getItems();
        // The toast appears only when the adapter already holds a non-null empty list; a null list
        // shows no toast.
        if (items != null && items.isEmpty()) {
            Toast.makeText(getBaseActivity(), R.string.couldnt_load_news_feed, Toast.LENGTH_SHORT).show();
        }
        mEmptyTextView.setVisibility(View.GONE);
    }

    // Action1
    final void showSearchText(String query) {
        if (query == null) {
            // Sets the text even while the empty view is hidden; showFiltered decides whether it
            // is visible.
            mEmptyTextView.setText("");
        } else {
            mEmptyTextView.setText(getString(R.string.no_results_found_for_s, query));
        }
    }

    // Func2
    static Observable<List<RssFeed.RssEntry>> filterFeed(RssFeed feed, String query) {
        // A missing or entry-less feed yields a null list rather than an empty one, so
        // showFiltered hides the no-results view. An empty list after filtering shows it.
        return feed != null && feed.entries != null && !feed.entries.isEmpty() ?
                Observable.from(feed.entries)
                        .filter(entry -> matchesQuery(query, entry))
                        .toList() :
                Observable.just((List<RssFeed.RssEntry>) null);
    }

    // Func1
    static Boolean matchesQuery(String query, RssFeed.RssEntry e) {
        // Case-insensitive substring match on title or snippet; an empty or null query keeps every
        // entry. For example, the query "Keynote" matches the title "Opening keynote".
        return TextUtils.isEmpty(query) ? true :
                e.title.toLowerCase().contains(query.toLowerCase()) ||
                        e.contentSnippet.toLowerCase().contains(query.toLowerCase());
    }

    // Action1
    final void showFiltered(NewsAdapter adapter, List<RssFeed.RssEntry> filtered) {
        adapter.swap(filtered);
        mEmptyTextView.setVisibility(filtered != null && filtered.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        mEmptyTextView.setVisibility(View.GONE);
        updateRequests.onNext(null);
    }

    @OnItemClick(R.id.list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final RssFeed.RssEntry rssEntry = (RssFeed.RssEntry) parent.getAdapter().getItem(position);
        final String pubDate;
        if (rssEntry.publishedDate != null) {
            String date = DateFormat.getDateFormat(getBaseActivity())
                    .format(rssEntry.publishedDate);
            String time = DateFormat.getTimeFormat(getBaseActivity())
                    .format(rssEntry.publishedDate);
            // Date and time in the device's locale formats, joined by a space.
            pubDate = String.format("%s %s", date, time);

        } else {
            pubDate = "";
        }

        getBaseActivity().switchContent(NewsDetailsFragment.newInstance(
                getArguments().getString("BaseQueryFragment.PARAM_FEATURE_NAME"),
                rssEntry.title, rssEntry.link, pubDate,
                rssEntry.content));

    }

    @Override
    public void onQuerySelected(KeenHelper helper, String query) {
        helper.reportObjectDetails(query,
                getArguments().getString("BaseQueryFragment.PARAM_TYPE"),
                getArguments().getString("BaseQueryFragment.PARAM_ID"),
                query, "feature");
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
