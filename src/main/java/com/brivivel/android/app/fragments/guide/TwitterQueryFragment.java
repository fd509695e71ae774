/*
 * Shows tweets for a guide query in a paged, pull-to-refresh list and lets the user start a new
 * tweet about it. onCreate builds the Twitter client and reads the query, and onViewCreated wires
 * swipe refreshes, end-of-list scroll events and the parent's search text into one pipeline.
 * tweetChunks pages backwards by tweet id and appends each 50-tweet page from searchPage to a
 * single shared list, and filterTweets narrows that list by the search text before showTweets puts
 * it on screen. The loadingMore flag is set by the scroll listener and cleared through search, so
 * at most one extra page request is pending. The menu item leads through a sign-in check and a
 * Twitter connection to NewTweetFragment.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.TwitterAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseQueryFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.MenuTint;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.jakewharton.rxbinding.support.v4.widget.RxSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterQueryFragment extends BaseQueryFragment
        implements com.androidsocialnetworks.lib.listener.OnLoginCompleteListener, AppStageInjectable {

    /**
     * Authorised in onCreate and used by searchPage for every page, so no page can be requested
     * before onCreate has run.
     */
    private Twitter mTwitter;
    /**
     * Read from the fragment arguments. A leading "@" makes searchPage read that user's timeline
     * instead of searching, and openNewTweet passes the query plus a space to NewTweetFragment.
     */
    private String mQuery;

    /**
     * Set by TwitterQueryFragment_MembersInjector, as are the three fields below. They stay null
     * until injection has run.
     */
    FlowUtils flowUtils;

    ProfileReactiveDataset profileDataset;

    AppMetadataHelper metadataHelper;

    HoustonProvider houstonProvider;

    /**
     * True from the moment the scroll listener asks for another page until resetLoadingMore runs
     * from search. compareAndSet lets only one request through, so repeated idle events at the
     * bottom don't queue duplicate pages.
     */
    AtomicBoolean loadingMore = new AtomicBoolean(false);

    /**
     * Holds the "no results found" text. It is hidden on refresh, on errors and when the list has
     * content, and showTweets shows it only for an empty filtered list.
     */
    @BindView(R.id.empty_view)
    TextView mEmptyTextView;

    /** Tints the menu last created; a new menu drops the old one's. */
    private rx.Subscription menuTint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The consumer key and secret, and the access token below, come from string resources, so
        // every request uses the same credentials for every user.
        final Configuration twitterConf = new ConfigurationBuilder()
                .setOAuthConsumerKey(getString(R.string.twitter_key))
                .setOAuthConsumerSecret(getString(R.string.twitter_secret))
                .build();
        final TwitterFactory factory = new TwitterFactory(twitterConf);
        mTwitter = factory.getInstance();

        final AccessToken accessToken = new AccessToken(getString(R.string.twitter_access_token),
                getString(R.string.twitter_access_secret));
        mTwitter.setOAuthAccessToken(accessToken);

        // getArguments() must be non-null here. A missing key leaves mQuery null.
        mQuery = getArguments().getString("BaseQueryFragment.PARAM_ARG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Progress stays on until the first result or error reaches showTweets or showSearchError.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        // Starts empty, and showTweets swaps whole lists into it.
        final TwitterAdapter adapter = new TwitterAdapter(getActivity(), new ArrayList<>());
        mListView.setAdapter(adapter);

        // The refresh stream comes from mSwipeRefreshLayout. hideEmptyText is attached to it so
        // that a stale "no results" message is hidden while new tweets load.
        Observable<Void> refresh = RxSwipeRefreshLayout.refreshes(mSwipeRefreshLayout)
                .startWith((Void) null)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::hideEmptyText);

        // The scroll listener pushes a null value here each time another page is wanted, and
        // tweetChunks consumes these values.
        final rx.subjects.PublishSubject scrollEvents = rx.subjects.PublishSubject.create();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                // request the next page once the list has stopped at its last item
                final int totalItemCount = mListView.getCount();
                // Example: with 50 rows, getCount() is 50, so the request fires once row 49 is
                // visible and scrolling has stopped. Scroll states other than idle never trigger
                // it.
                if (scrollState == SCROLL_STATE_IDLE && mListView.getLastVisiblePosition() >= totalItemCount - 1) {
                    if (loadingMore.compareAndSet(false, true)) {
                        scrollEvents.onNext(null);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Each refresh value calls loadTweets, which builds a new tweetChunks pipeline with its
        // own empty list and max-id holder. A refresh therefore pages again from the newest tweets
        // instead of adding to the old list.
        Observable<List<Status>> loader = refresh.switchMap(v -> loadTweets(scrollEvents, v));

        // The parent must be a PagerFragment, or this cast throws. Its searchObs supplies the
        // search text, which also sets the empty-view message through showEmptyMessage.
        Observable<String> restart = ((PagerFragment) getParentFragment()).searchObs
                .doOnNext(this::showEmptyMessage);

        // filterTweets is applied to a loaded list together with a search text and returns an
        // Observable, which the next step unwraps into plain lists. Lists go to showTweets and any
        // Throwable goes to showSearchError.
        addViewSubscription(Observable.combineLatest(loader, restart, TwitterQueryFragment::filterTweets)
                .flatMap(rx.internal.util.UtilityFunctions.identity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tweets -> showTweets(adapter, tweets), this::showSearchError));
    }

    final void hideEmptyText(Void v) {
        mEmptyTextView.setVisibility(View.GONE);
    }

    final Observable<List<Status>> loadTweets(final rx.subjects.PublishSubject scrollEvents, Void v) {
        // An error ends only this load: it is shown, and the next refresh loads again.
        return tweetChunks(mQuery, (Observable<Void>) scrollEvents)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::showSearchError)
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * A null search text clears the message. Otherwise the no_results_found_for_s string is filled
     * in with the text.
     */
    final void showEmptyMessage(String t) {
        if (t == null) {
            mEmptyTextView.setText("");
        } else {
            mEmptyTextView.setText(getString(R.string.no_results_found_for_s, t));
        }
    }

    /**
     * Null or empty input produces a null list, which showTweets handles by hiding the empty view.
     * Only a non-empty list that filters down to nothing leads to the "no results" text.
     */
    static Observable<List<Status>> filterTweets(List<Status> tweets, String query) {
        if (tweets == null || tweets.isEmpty()) {
            return Observable.just((List<Status>) null);
        }

        return Observable.from(tweets)
                .filter(tweet -> matchesQuery(query, tweet))
                .toList();
    }

    /**
     * Case-insensitive substring test, and an empty or null query keeps every tweet. Example: the
     * query "Android" matches the text "new android build".
     */
    static Boolean matchesQuery(String query, Status t) {
        return TextUtils.isEmpty(query) || t.getText().toLowerCase().contains(query.toLowerCase());
    }

    /**
     * Also stops the pull-to-refresh spinner, because both the first load and each refresh end
     * here.
     */
    final void showTweets(TwitterAdapter adapter,List<Status> tweets) {
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.swap(tweets);

        // null means filterTweets had nothing to filter, so the empty text is hidden. An empty
        // list means the search text matched none of the loaded tweets.
        if (tweets == null) {
            mEmptyTextView.setVisibility(View.GONE);
        } else {
            mEmptyTextView.setVisibility(tweets.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Failures from the loading pipeline land here and are shown as a no-connection error,
     * whatever their cause; a pull's spinner stops.
     */
    final void showSearchError(Throwable error) {
        mSwipeRefreshLayout.setRefreshing(false);
        mProgressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.no_internet_connection));
        mEmptyTextView.setVisibility(View.GONE);
        timber.log.Timber.e(error, "twitter search");
    }

    @Override
    public void onSocialNetworkManagerInitialized() {
        SocialNetworkHolder.getTwitterNetwork().setOnLoginCompleteListener(this);
    }

    // Every scroll event loads the page older than the oldest tweet seen so far;
    // the pages are accumulated into one list.
    private Observable<List<Status>> tweetChunks(final String query, Observable<Void> scrollEvents) {
        // Shared by every page of this pipeline. appendChunk keeps adding to it and hands out this
        // same instance each time.
        final ArrayList<Status> tweets = new ArrayList<>();

        // Holds the max id for the next request. A null value means no upper bound, because
        // searchPage sets a max id only when it is non-null. updateMaxId replaces the value after
        // every non-empty page.
        final BehaviorSubject<Long> nextMaxId = BehaviorSubject.create((Long) null);

        // Each pairing of the current max id with a scroll event becomes one searchChunk request.
        final Observable<Observable<List<Status>>> maxIdStream = Observable.zip(nextMaxId,
                scrollEvents.startWith((Void) null),
                (maxId, v) -> searchChunk(query, nextMaxId, maxId, v));

        // Page observables are unwrapped and each page is appended to tweets, so subscribers
        // always receive the whole list loaded so far.
        return maxIdStream.concatMap(rx.internal.util.UtilityFunctions.identity())
                .map(page -> appendChunk(tweets, page));
    }

    final Observable<List<Status>> searchChunk(String query, BehaviorSubject<Long> nextMaxId, Long maxId, Void v) {
        // updateMaxId is attached to the page so that the next request starts below the oldest
        // tweet just received.
        return search(query, maxId).doOnNext(page -> updateMaxId(nextMaxId, page));
    }

    static void updateMaxId(BehaviorSubject<Long> nextMaxId,List<Status> page) {
        // A null or empty page leaves the max id unchanged, so the next scroll repeats the same
        // request.
        if (page != null && !page.isEmpty()) {
            Func1<Status,Long> idFunc = Status::getId;
            // Example: ids 1005, 1003 and 1001 give an oldest id of 1001, and searchPage then asks
            // for tweets up to 1000.
            Status oldest = Collections.min(page, Utils.compareBy(idFunc));
            nextMaxId.onNext(oldest.getId());
        }
    }

    static List<Status> appendChunk(ArrayList<Status> tweets, List<Status> page) {
        // Mutates and returns the shared list. page must be non-null, because addAll throws on
        // null.
        tweets.addAll(page);
        return tweets;
    }

    public Observable<List<Status>> search(final String q, final Long maxId) {
        // searchPage runs through RxUtils.async on the given scheduler. resetLoadingMore is
        // chained on so that the scroll listener can request another page.
        return RxUtils.async(() -> searchPage(q, maxId), Schedulers.io())
                .finallyDo(this::resetLoadingMore);
    }

    final List<Status> searchPage(String query, Long maxId) {
        try {
            // A query such as "@conf" reads the timeline of the user "conf"; any other query is a
            // full-text search.
            if (query.startsWith("@")) {
                final String user = query.substring(1);
                final Paging paging = new Paging();
                // Both branches ask for 50 tweets per page.
                paging.setCount(50);
                // The Twitter API treats max id as inclusive, so subtracting one avoids fetching
                // the oldest tweet of the previous page again.
                if (null != maxId) paging.setMaxId(maxId - 1);

                return mTwitter.getUserTimeline(user, paging);
            } else {
                final Query q = new Query(query);
                q.setCount(50);
                if (null != maxId) q.setMaxId(maxId - 1);

                return mTwitter.search(q).getTweets();
            }
        } catch (Exception ex) {
            // Twitter's checked exceptions are rethrown unchecked so that they can leave the
            // lambda and surface as a stream error.
            throw new RuntimeException(ex);
        }
    }

    final void resetLoadingMore() {
        loadingMore.set(false);
    }

    @OnItemClick(R.id.list)
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Adapter items are Status objects. The tweet id goes to TweetDetailsFragment as a string,
        // together with the feature-name argument.
        final Status status = (Status) parent.getAdapter().getItem(position);
        getBaseActivity().switchContent(TweetDetailsFragment.newInstance(
                getArguments().getString("BaseQueryFragment.PARAM_FEATURE_NAME"),
                String.valueOf(status.getId())));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Item id 1 must match the case in onOptionsItemSelected.
        android.view.MenuItem newTweetMenuItem = menu.add(Menu.NONE, 1,
                Menu.NONE, getString(R.string.new_tweet));
        newTweetMenuItem.setIcon(R.drawable.ic_action_feather);
        newTweetMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Tints the icons with the saved colours right away, then again each time
        // getApplicationColors emits.
        MenuTint.colorIcons(getActivity(), menu, houstonProvider.getSavedApplicationColors().toBlocking().first().second);

        if (menuTint != null) menuTint.unsubscribe();
        addViewSubscription(menuTint = houstonProvider.getApplicationColors()
                .subscribe(colors -> colorMenuIcons(menu, colors)));
    }

    final void colorMenuIcons(final Menu menu, Pair applicationColors) {
        MenuTint.colorIcons(getActivity(), menu, (Integer) applicationColors.second);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                onNewTweetClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void onNewTweetClicked() {
        // When metadataHelper reports isSingle and not isSocial, the profile check is skipped and
        // the user is treated as signed in.
        boolean showLoggedInUserProfile = metadataHelper.isSingle() && !metadataHelper.isSocial();
        Observable<Boolean> loggedInUser = showLoggedInUserProfile
                ? Observable.just(true)
                : profileDataset
                        .getUpdates()
                        .map(TwitterQueryFragment::isProfilePresent)
                        .onErrorReturn(TwitterQueryFragment::returnFalse)
                        .firstOrDefault(false);

        addViewSubscription(loggedInUser
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNewTweetChecked));
    }

    static Boolean isProfilePresent(Profile profileOpt) {
        return profileOpt != null;
    }

    static Boolean returnFalse(Throwable t) {
        return false;
    }

    final void onNewTweetChecked(Boolean authorized) {
        // false goes through login, whose action is openNewTweet; true opens the tweet screen
        // directly.
        if(!authorized) {
            login();
        } else {
            openNewTweet();
        }
    }

    private void connectTwitter() {
        SocialNetworkHolder.getTwitterNetwork().setOnLoginCompleteListener(this);
        // The positive button calls openTwitterSettings, and the negative button only closes the
        // dialog.
        new AlertDialog.Builder(getBaseActivity())
                .setTitle(R.string.connect_twitter)
                .setMessage(R.string.please_connect_twitter_to_post_tweets)
                .setPositiveButton(R.string.connect, this::openTwitterSettings)
                .setNegativeButton(android.R.string.cancel, TwitterQueryFragment::dismissDialog)
                .create()
                .show();
    }

    final void openTwitterSettings(DialogInterface dialog, int button) {
        SocialNetworkHolder.getTwitterNetwork().requestLogin();
    }

    static void dismissDialog(DialogInterface dialog, int button) {
        dialog.dismiss();
    }

    private void login() {
        // openNewTweet is the action handed to loginedAction. The subscription is held with
        // addSubscription rather than addViewSubscription.
        addSubscription(flowUtils.loginedAction(this::openNewTweet, getBaseActivity()));
    }

    final void openNewTweet() {
        // A connected account goes straight to NewTweetFragment with the query plus a space, so
        // "#conf" becomes "#conf ". Otherwise the user is asked to connect Twitter first.
        if (SocialNetworkHolder.getTwitterNetwork().isConnected()) {
            getBaseActivity().switchContent(NewTweetFragment.newInstance(mQuery + ' '));
        } else {
            connectTwitter();
        }
    }

    @Override
    public void onQuerySelected(KeenHelper keenHelper, String query) {
        // Reports the selected query under the type and id arguments from this fragment's Bundle.
        keenHelper.reportObjectDetails(
            query, getArguments().getString("BaseQueryFragment.PARAM_TYPE"),
            getArguments().getString("BaseQueryFragment.PARAM_ID"),
            query, "feature");
    }

    @Override
    public void onLoginSuccess(int id) {
        // The activity can be gone by the time the login callback arrives, so a null check guards
        // the navigation.
        if(getBaseActivity() != null)
            getBaseActivity().switchContent(NewTweetFragment.newInstance(mQuery + ' '));
    }

    @Override
    public void onError(int socialNetworkID, String operationTag, String errorMessage, Object data) {
    }

    @Override
    public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }
}
