/*
 * One tweet of a guide Twitter feature, opened from its feed (TwitterQueryFragment): loaded by id
 * from Twitter and shown as the feed shows it (author picture and name, time, text with links),
 * under the feature's name.
 */
package com.brivivel.android.app.fragments.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.TwitterAdapter;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.ProgressLayout;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Builds a TweetDetailsFragment through newInstance, whose arguments carry the feature name used
 * as the title and the id of the tweet to load.
 */
public class TweetDetailsFragment extends BaseAppFragment {
    private static final String PARAM_FEATURE_NAME = "TweetDetailsFragment.PARAM_FEATURE_NAME";
    private static final String PARAM_TWEET_ID = "TweetDetailsFragment.PARAM_TWEET_ID";

    ProgressLayout mProgressLayout;
    ViewGroup mTweetContainer;

    public static TweetDetailsFragment newInstance(String featureName, String tweetId) {
        final Bundle args = new Bundle();
        args.putString(PARAM_FEATURE_NAME, featureName);
        args.putString(PARAM_TWEET_ID, tweetId);
        final TweetDetailsFragment fragment = new TweetDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        // The feature name passed to newInstance is the title, and R.string.tweet is given to
        // Utils.nullSafeResult as the alternative result.
        return Utils.nullSafeResult(() -> getArguments().getString(PARAM_FEATURE_NAME),
                context.getString(R.string.tweet));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tweet_details;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        mTweetContainer = (ViewGroup) view.findViewById(R.id.tweet_container);

        // Without a network connection the error state shows its no-connection message and no
        // request is made, so neither showTweet nor showError runs.
        if (!Utils.isNetworkAvailable(getActivity())) {
            mProgressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.no_internet_connection));
            return;
        }
        // The progress state stays until showTweet or showError switches it to content or error.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        final Twitter twitter = createTwitter();
        // The id travels as a String argument and is parsed here, on the main thread, before any
        // subscription exists; a non-numeric id throws NumberFormatException from onViewCreated
        // rather than reaching showError.
        final long tweetId = Long.parseLong(getArguments().getString(PARAM_TWEET_ID));
        // The blocking lookup is handed to RxUtils.async with the io scheduler, and observeOn
        // brings the result back to the main thread before showTweet or showError touch any view.
        addViewSubscription(RxUtils.async(() -> loadTweet(twitter, tweetId), Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTweet, this::showError));
    }

    /**
     * The same app credentials as the feed's (TwitterQueryFragment).
     */
    private Twitter createTwitter() {
        // The consumer key and secret from string resources configure the app, and the access
        // token pair set below comes from resources too, so the tweet loads without any user
        // signing in.
        final Twitter twitter = new TwitterFactory(new ConfigurationBuilder()
                .setOAuthConsumerKey(getString(R.string.twitter_key))
                .setOAuthConsumerSecret(getString(R.string.twitter_secret))
                .build()).getInstance();
        twitter.setOAuthAccessToken(new AccessToken(getString(R.string.twitter_access_token),
                getString(R.string.twitter_access_secret)));
        return twitter;
    }

    /**
     * Static and given its Twitter instance, it reads no fragment state while it runs off the main
     * thread.
     */
    static Status loadTweet(Twitter twitter, long tweetId) {
        try {
            return twitter.showStatus(tweetId);
        } catch (Exception ex) {
            // Twitter's checked exception leaves the lambda as a stream error.
            throw new RuntimeException(ex);
        }
    }

    final void showTweet(Status status) {
        // Wrapping the single status in a one-item TwitterAdapter reuses the feed's row layout, so
        // the tweet looks the same as in the list.
        final TwitterAdapter adapter = new TwitterAdapter(getActivity(), Collections.singletonList(status));
        mTweetContainer.removeAllViews();
        // Passing null as the convertView makes the adapter inflate a fresh row; removeAllViews
        // first keeps at most one tweet in the container if this runs again.
        mTweetContainer.addView(adapter.getView(0, null, mTweetContainer));
        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
    }

    final void showError(Throwable error) {
        // The throwable is logged before the user sees the generic could-not-load message, which
        // hides the cause.
        timber.log.Timber.e(error, "tweet details");
        mProgressLayout.switchState(ProgressLayout.State.ERROR, getString(R.string.couldnt_load_tweet));
    }
}
