/*
 * Shows a scrolling social timeline below one header row and keeps it filled from
 * TimeLineAgregator. While resumed, aggregated lists arrive in onNewItems. That method either
 * swaps them in and jumps to the top, or keeps the reader's place and offers a "new items" button.
 * Scrolling and adapter requests call updateViewport, which tells the aggregator which stretch of
 * items to refresh. followUpdates is shared between the scroll tracker and onNewItems.
 * Subscriptions end on pause, on view destroy or on destroy, matching where they start. A toolbar
 * scroll listener slides the toolbar, the button and the failed-posts bar out of the way together.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.adapters.HeaderViewAdapter;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.datasets.HubSettingsReactiveDataset;
import com.brivivel.android.app.providers.datasets.MyAttendeeDataset;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.providers.timeline.FailedAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.ProgressLayout;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TimeLineFragment extends BaseAppFragment implements SocialAdapterContainer, AppStageInjectable {

    /**
     * Request code for PhotoActivity; onActivityResult acts only on a result carrying this code.
     */
    private static final int REQUEST_IMAGE = 1240;

    @BindDimen(R.dimen.small_margin)
    int smallMargin;
    @BindDimen(R.dimen.normal_margin)
    int normalMargin;
    @BindDimen(R.dimen.timeline_items_margin)
    int mItemsMargin;
    @BindDimen(R.dimen.avatar_size)
    int avatarSize;
    @BindColor(R.color.secondary_color)
    int mSecondaryColor;
    @Inject
    HoustonProvider houstonProvider;
    @Inject
    TimeLineAgregator timeLineAgregator;
    @Inject
    LocalTimelineManager localTimelineManager;
    @Inject
    KeenHelper keenHelper;
    @Inject
    PersonalSchedulesDataset personalSchedulesDataset;
    @Inject
    HubSettingsReactiveDataset hubSettingsDataset;
    @Inject
    ProfileReactiveDataset profileDataset;
    /**
     * Built in onCreate rather than onViewCreated, so the same adapter and its items survive view
     * recreation.
     */
    TimeLineAdapter mTimeLineAdapter;
    @Inject
    MyAttendeeDataset myAttendeeDataset;
    @Inject
    MyAttendeeDataset secondaryAttendeeDataset;
    @Inject
    @ForApplication
    SharedPreferences appPreferences;
    @Inject
    ReactiveDataFacade reactiveDataFacade;
    @Inject
    FlowUtils flowUtils;

    @BindDrawable(R.drawable.new_items_background)
    Drawable newItemsBg;

    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.new_items_button) TextView mNewItemsButton;
    @BindView(R.id.progress) ProgressLayout mProgressLayout;
    @BindView(R.id.recycler) RecyclerView mRecyclerView;
    @BindView(R.id.post_message_layout) View postMessageLayout;
    @BindView(R.id.iv_photo) ImageView photo;
    @BindView(R.id.failed_posts_layout) LinearLayout mFailedPostsLayout;

    LinearLayoutManager mLayoutManager;

    /**
     * True while the list's top edge shows. Starting true makes the first arrival swap straight
     * in.
     */
    boolean followUpdates = true;
    private ToolbarScrollListener mStateUpdateListener;
    /**
     * Remembers the last requested state so disableSwipeToRefresh touches the layout only on a
     * change.
     */
    private boolean swipeDisabled = false;

    /**
     * Emits null on every scroll; the visible-item reporters started in onResume listen to it.
     */
    rx.subjects.PublishSubject<Void> scrollUpdates = rx.subjects.PublishSubject.create();


    /**
     * Rows that HeaderViewAdapter places before the timeline items: the single headersContainer.
     * Layout positions minus this give adapter indexes.
     */
    private static final int HEADERS_COUNT = 1;
    /**
     * Takes no arguments; the fragment needs no bundle.
     */
    public static TimeLineFragment newInstance() {
        return new TimeLineFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_timeline;
    }

    @Override
    public boolean isBelowToolbar() {
        return true;
    }

    /**
     * Without a network it only alerts. Otherwise flowUtils.loginedAction runs openSendMessage,
     * and its subscription is kept until destroy.
     */
    @OnClick(R.id.post_message_layout)
    public void sendMessage() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.no_internet_connection));
            return;
        }
        unsubscribeOnDestroy(flowUtils.loginedAction(this::openSendMessage, getBaseActivity()));
    }

    void openSendMessage() {
        // A null argument opens the composer with no attached image; onActivityResult passes a
        // file Uri instead.
        getBaseActivity().switchContent(SendMessageFragment.newInstance(null));
    }

    /**
     * Same network and login gate as sendMessage, ending in the camera flow.
     */
    @OnClick(R.id.post_photo_button)
    public void sendPhoto() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(), getString(R.string.alert), getString(R.string.no_internet_connection));
            return;
        }
        unsubscribeOnDestroy(flowUtils.loginedAction(this::openPhotoCapture, getBaseActivity()));
    }

    void openPhotoCapture() {
        // The chosen image comes back through onActivityResult under REQUEST_IMAGE.
        startActivityForResult(new Intent(getActivity(), PhotoActivity.class), REQUEST_IMAGE);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Reported once per fragment instance, not on each view recreation.
        keenHelper.reportViewTimeline();

        mTimeLineAdapter = new TimeLineAdapter(this);
        // The aggregator shares the adapter's store; onNewItems later filters with the same store
        // through filterHidden.
        timeLineAgregator.setCustomStore(mTimeLineAdapter.getCustomStore());

        // The adapter is created in onCreate and outlives the view, so this attendee subscription
        // is tied to destroy, not destroy view. An attendee error is turned into a null id rather
        // than ending the stream.
        // The stored attendee and a fresh fetch both feed it, and it goes on after either ends,
        // so a login later in the session still reaches the adapter.
        unsubscribeOnDestroy(myAttendeeDataset.getUpdates().mergeWith(
                myAttendeeDataset.update())
                .map(TimeLineFragment::attendeeIdOf)
                .onErrorReturn(TimeLineFragment::ignoreError)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(mTimeLineAdapter::setMyAttendeeId)
        );
    }

    /**
     * A null attendee maps to a null id instead of failing inside map.
     */
    static String attendeeIdOf(Attendee attendee) {
        if (attendee == null) {
            return null;
        }
        return attendee.id;
    }

    /**
     * Maps any error to a null id for onErrorReturn.
     */
    static String ignoreError(Throwable error) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Adds mItemsMargin below every row, the header row included.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom += mItemsMargin;
            }
        });

        // Kept only while the view exists because it writes into mFailedPostsLayout.
        unsubscribeOnDestroyView(localTimelineManager.getFakeUpdates()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onFailedPostsChanged)
        );

        // Stays in PROGRESS until onNewItems first switches it to CONTENT.
        mProgressLayout.switchState(ProgressLayout.State.PROGRESS);

        final Toolbar toolbar = getBaseActivity().getToolbar();
        LinearLayout headersContainer = new LinearLayout(getActivity());

        // Without a toolbar there is no padding view, no toolbar listener and no offset for the
        // refresh spinner.
        if (toolbar != null) {
            // Pushes the failed-posts bar below the overlaid toolbar.
            mFailedPostsLayout.setPadding(0, toolbar.getHeight(), 0, 0);
            toolbar.setTranslationY(0);
            final int height = Utils.getActionBarSize(getActivity());
            final float density = getResources().getDisplayMetrics().density;
            // The spinner rests 64dp below the bar. For example, a 112px bar at density 2 gives
            // 112 + 128 = 240px.
            final int triggerOffset = (int) (height + density * 64);

            mSwipeRefreshLayout.setProgressViewOffset(true, height, triggerOffset);

            headersContainer.setOrientation(LinearLayout.VERTICAL);
            // The first header child is a toolbar-high spacer, so the top item does not start
            // hidden under the toolbar.
            headersContainer.addView(Utils.createToolbarPaddingView(getActivity()));

            mStateUpdateListener = new ToolbarScrollListener(toolbar, height);

            mRecyclerView.addOnScrollListener(mStateUpdateListener);

            // When the view is destroyed, this resets the toolbar to fully shown and detaches the
            // listener, so other screens do not inherit a hidden toolbar.
            final rx.Subscription removeListener =
                    rx.subscriptions.Subscriptions.create(() -> resetToolbarAndRemoveListener(toolbar));

            unsubscribeOnDestroyView(removeListener);
        }

        final HeaderView headerView = new HeaderView(getActivity());
        headersContainer.addView(headerView);

        // headersContainer is the one header HEADERS_COUNT counts. Timeline items start at layout
        // position 1.
        mRecyclerView.setAdapter(new HeaderViewAdapter(
                Collections.singletonList(headersContainer),
                mTimeLineAdapter));

        final rx.Observable<AppStageConfig> appConfig = houstonProvider.getApplicationConfig();

        // combineLatest waits until both config and colors have emitted, then rebinds the header
        // whenever either emits again.
        unsubscribeOnDestroyView(rx.Observable.combineLatest(
                appConfig,
                houstonProvider.getApplicationColors(),
                Pair::create)
                .subscribe((configPair) -> bindConfigToHeader(
                        headerView, configPair)));

        // Pull-to-refresh; the spinner stops when loadNewer's first notification arrives in
        // onLoadNewerFinished.
        mSwipeRefreshLayout.setOnRefreshListener(this::refreshAll);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);

        {
            // addScrollTracker emits every scroll state. Only idle (0) passes. throttleFirst lets
            // the first idle through and drops others for the next 5 seconds, so the viewport is
            // reported at most once per window.
            unsubscribeOnDestroyView(rx.Observable.<Integer>create(this::addScrollTracker)
                    .filter(TimeLineFragment::isZero)
                    .throttleFirst(5L, TimeUnit.SECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onViewportChanged));

            unsubscribeOnDestroyView(mTimeLineAdapter.getUpdatesRequests()
                    .subscribe(this::onUpdateRequest));

            // After recreation the list may already hold items, so the viewport is reported at
            // once instead of waiting for a scroll.
            if (savedInstanceState != null) {
                updateViewport();
            }
        }

        // Each profile update restyles the post bar. Errors are only logged, which also ends this
        // subscription.
        unsubscribeOnDestroyView(profileDataset.getUpdates()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::bindPostMessageLayout, TimeLineFragment::logAvatarError));


        unsubscribeOnDestroyView(houstonProvider.getApplicationColors()
                .subscribe(this::tintNewItemsBackground));
    }

    /**
     * Rebuilds the failed-posts bar, redraws every row, then reports the viewport again.
     */
    void onFailedPostsChanged(List<FailedAction> failedActions) {
        updateFailedPosts(failedActions);
        mTimeLineAdapter.notifyDataSetChanged();
        updateViewport();
    }

    void resetToolbarAndRemoveListener(Toolbar toolbar) {
        toolbar.setTranslationY(0);
        mRecyclerView.removeOnScrollListener(mStateUpdateListener);
    }

    /**
     * A single-app config shows its appearance, and an event config shows its card in the given
     * colors. Any exception while doing so, such as a failed cast or null data, falls back to the
     * placeholder.
     */
    static void bindConfigToHeader(HeaderView headerView,
                                   Pair<AppStageConfig, android.support.v4.util.Pair<Integer, Integer>> configPair) {
        final android.support.v4.util.Pair<Integer, Integer> colors = configPair.second;
        ConfigDetails configDetails = configPair.first.data;

        try {
            if (configDetails.isSingle()) {
                AppConfigDetails singleConfig = (AppConfigDetails) configDetails;
                headerView.setApperence(singleConfig.appearance);
            } else {
                EventConfigDetails eventConfig = (EventConfigDetails) configDetails;
                headerView.setEventCard(eventConfig.card, colors);
            }
        } catch (Exception e) {
            headerView.showPlaceholder();
        }
    }

    /**
     * Only loadNewer drives the spinner. The config, hub settings and schedule updates are
     * fire-and-forget with results discarded, and kept until destroy.
     */
    void refreshAll() {
        loadNewer();
        unsubscribeOnDestroy(houstonProvider.refresh().subscribe(RxUtils.nop()));
        unsubscribeOnDestroy(hubSettingsDataset.update().subscribe(RxUtils.nop()));
        unsubscribeOnDestroy(personalSchedulesDataset.update().subscribe(RxUtils.nop()));
    }



    /**
     * Each scroll feeds scrollUpdates, which the visible-item reporters in onResume listen to.
     * Once the given subscriber is unsubscribed, the listener removes itself on its next scroll
     * event.
     */
    void addScrollTracker(final rx.Subscriber subscriber) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Removal happens on the next scroll, not on unsubscribe; that last event still
                // feeds scrollUpdates and followUpdates.
                if (subscriber.isUnsubscribed()) {
                    recyclerView.removeOnScrollListener(this);
                }
                scrollUpdates.onNext(null);
                // The list follows new items while its top shows; further down, the button offers them.
                followUpdates = !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scroll states stop flowing once unsubscribed, even before the listener removes
                // itself.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(newState);
                }
            }
        });
    }

    /**
     * 0 is RecyclerView.SCROLL_STATE_IDLE, used to filter scroll states.
     */
    public static Boolean isZero(Integer val) {
        return val == 0;
    }



    void onViewportChanged(Integer i) {
        updateViewport();
    }

    /**
     * VIEWPORT re-reports the visible range, and POLLS fetches newer items. Any other request is
     * ignored.
     */
    void onUpdateRequest(BaseSocialContentAdapter.UpdateRequest request) {
        if (request == BaseSocialContentAdapter.UpdateRequest.VIEWPORT) {
            updateViewport();
        } else if (request == BaseSocialContentAdapter.UpdateRequest.POLLS) {
            loadNewer();
        }
    }

    /**
     * Only a non-null, verified and complete profile gets the avatar and the wider left padding.
     * Anything else, null included, hides the photo and uses smallMargin. Top, right and bottom
     * padding are kept as they were.
     */
    void bindPostMessageLayout(Profile profile) {

        if (profile != null && profile.isVerified && profile.isComplete()) {
            postMessageLayout.setBackgroundResource(R.drawable.post_message_layout_text_background);
            postMessageLayout.setPadding(normalMargin,
                    postMessageLayout.getPaddingTop(),
                    postMessageLayout.getPaddingRight(),
                    postMessageLayout.getPaddingBottom());
            photo.setVisibility(View.VISIBLE);
            AvatarUtils.loadAvatarForBadge(getActivity(),
                    profile.badge,
                    photo,
                    avatarSize);
        } else {
            photo.setVisibility(View.GONE);
            postMessageLayout.setBackgroundResource(R.drawable.post_message_layout_text_background_not_logined);
            postMessageLayout.setPadding(smallMargin,
                    postMessageLayout.getPaddingTop(),
                    postMessageLayout.getPaddingRight(),
                    postMessageLayout.getPaddingBottom());

        }
    }

    static void logAvatarError(Throwable e) {
        timber.log.Timber.d("Can't show my profile photo", e);
    }

    /**
     * Wraps the drawable each time before tinting with the first color. setBackgroundSavePadding
     * keeps the button's padding when the background changes.
     */
    void tintNewItemsBackground(android.support.v4.util.Pair<Integer, Integer> colors) {
        newItemsBg = android.support.v4.graphics.drawable.DrawableCompat.wrap(newItemsBg);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(newItemsBg, colors.first);
        Utils.setBackgroundSavePadding(mNewItemsButton, newItemsBg);
    }

    @Override
    public void onResume() {
        // All four subscriptions below end in onPause and start again on each resume.
        super.onResume();

        // Debouncing by 200ms collapses a burst of aggregated lists into the last one, delivered
        // on the main thread.
        unsubscribeOnPause(timeLineAgregator.agregate()
                .debounce(200L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .subscribe(this::onNewItems)
        );

        // First tick after 2 seconds, then every 60 seconds, each calling loadNewer.
        unsubscribeOnPause(rx.Observable.interval(2L, 60L, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPollTick));

        // Reports each quick poll that the visible-item reporter yields for the current viewport;
        // errors are logged.
        unsubscribeOnPause(RxUtils.visibleScrollableItems(
                scrollUpdates,
                this::quickPollItems)
                .subscribe(this::reportQuickPoll, TimeLineFragment::logPollError)
        );

        unsubscribeOnPause(RxUtils.visibleScrollableItems(
                scrollUpdates,
                this::adItems)
                .subscribe(this::reportAd, TimeLineFragment::logAdError)
        );

        // Reports the viewport on resume so the aggregator refreshes what is on screen without a
        // scroll.
        updateViewport();
    }

    /**
     * When following, it swaps and jumps to the top. Otherwise it finds where the top item moved
     * to and whether newer items landed above the current first item. If so, it shows the button
     * instead of replacing the list.
     */
    void onNewItems(final List<TimeLineItem> items) {
        timber.log.Timber.d("new items arrived, size = %d", items.size());

        mProgressLayout.switchState(ProgressLayout.State.CONTENT);
        if (followUpdates) {
            mTimeLineAdapter.swap(items);
            scrollToTop();
            mNewItemsButton.setVisibility(View.INVISIBLE);
        } else {
            boolean markerFound = false;

            // This is a layout position, so the header counts as position 0 and the first timeline
            // item is 1.
            final int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            int localPosition = firstVisibleItemPosition;

            if (mTimeLineAdapter.getItemCount() > 0) {
                final String firstCurId = mTimeLineAdapter.getItem(0).getId();

                // Subtracting one turns the layout position into an adapter index. The max handles
                // the header (0) and NO_POSITION (-1); both map to index 0.
                final int beginPosition = Math.max(localPosition - 1, 0);
                final String beginUid = mTimeLineAdapter.getItem(beginPosition).getId();
                
                // Compared against the list with hidden items removed, using the adapter's
                // attendee id and custom store, not the raw aggregator list.
                final List<TimeLineItem> hubItems = TimeLineAgregator.filterHidden(
                        items,
                        mTimeLineAdapter.getMyAttendeeId(), 
                        mTimeLineAdapter.getCustomStore());

                // shift the position by how far the item at the top moved in the new list
                for (int i = 0; i < hubItems.size(); i++) {
                    final TimeLineItem item = hubItems.get(i);
                    if (item.getId() == null) {
                        continue;
                    }
                    if (item.getId().equals(beginUid)) {
                        localPosition += i - beginPosition;
                        break;
                    }
                }

                // Starting at 1 on purpose. Finding the current first item at index 1 or later
                // means newer items came in above it; at index 0 nothing new is on top.
                for (int i = 1; i < hubItems.size(); i++) {
                    final TimeLineItem item = hubItems.get(i);
                    if (item.getId() == null) {
                        continue;
                    }
                    if (item.getId().equals(firstCurId)) {
                        markerFound = true;
                        break;
                    }
                }
            }


            // The top child's pixel offset is reused so the restored row keeps its exact place on
            // screen.
            final View topView = mLayoutManager.getChildAt(0);

            int topSpace = topView == null ? 0 : topView.getTop();

            // The list stays as it is. The button captures this items list, and a later arrival
            // replaces the listener with the newer list.
            if (markerFound) {
                mNewItemsButton.setVisibility(View.VISIBLE);
                mNewItemsButton.setOnClickListener(view ->
                        onNewItemsButtonClicked(items, view));
            } else {
                mTimeLineAdapter.swap(items);

                // Can still be -1 when no row was visible.
                if (localPosition < 0) {
                    localPosition = 0;
                }

                mLayoutManager.scrollToPositionWithOffset(localPosition, topSpace);

                mNewItemsButton.setVisibility(View.INVISIBLE);
            }
        }

        // Stops the pull-to-refresh spinner whichever branch ran.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Takes the list the button was offered with, ignoring the view argument.
     */
    void onNewItemsButtonClicked(List<TimeLineItem> items, View view) {
        mTimeLineAdapter.swap(items);
        scrollToTop();
        mNewItemsButton.setVisibility(View.INVISIBLE);
    }

    void onPollTick(Long t) {
        loadNewer();
    }

    /**
     * Visible items narrowed to quick polls for the view reporter.
     */
    rx.Observable<QuickPollTimeLineItem> quickPollItems() {
        return getVisibleTimeLineItems()
                .ofType(QuickPollTimeLineItem.class);
    }

    void reportQuickPoll(QuickPollTimeLineItem quickPollItem) {
        keenHelper.reportViewQuickPoll(quickPollItem.entry);
    }

    static void logPollError(Throwable err) {
        timber.log.Timber.e("What the heck, error while poll reporting");
    }

    /**
     * Visible items narrowed to advertisements; reportAd sends each with the current attendee id.
     */
    rx.Observable<Advertisement> adItems() {
        return getVisibleTimeLineItems()
                .ofType(Advertisement.class);
    }

    void reportAd(Advertisement ad) {
        keenHelper.reportAdsView(ad, mTimeLineAdapter.getMyAttendeeId());
    }

    static void logAdError(Throwable err) {
        timber.log.Timber.e("What the heck, error while ads reporting");
    }

    /**
     * Also slides the toolbar back in when a toolbar listener exists.
     */
    protected void scrollToTop() {
        mLayoutManager.scrollToPosition(0);

        if(mStateUpdateListener != null) {
            mStateUpdateListener.showToolbar();
        }
    }

    /**
     * Converts visible layout positions to adapter indexes. Example: layout 0 (header) to 3 gives
     * indexes 0 to 2, so range(0, 3). An empty adapter gives a count of 0 and emits nothing.
     */
    private rx.Observable<TimeLineItem> getVisibleTimeLineItems() {
        final int offset = HEADERS_COUNT;
        final int beginPosition = Math.max(0, mLayoutManager.findFirstVisibleItemPosition() - offset);
        final int endPosition = Math.max(0, mLayoutManager.findLastVisibleItemPosition() - offset);
        return rx.Observable.range(beginPosition, endPosition - beginPosition + (mTimeLineAdapter.getItemCount() > 0 ? 1 : 0))
                .map(mTimeLineAdapter::getItem);
    }

    /**
     * Asks for items newer than the adapter's first id. materialize then first completes on the
     * first value, error or completion, so the spinner always stops. Each call adds a subscription
     * kept until the view is destroyed.
     */
    private void loadNewer() {
        final String newestId = mTimeLineAdapter.getFirstId();

        unsubscribeOnDestroyView(timeLineAgregator.loadNewer(newestId)
                .materialize()
                .first()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLoadNewerFinished));
    }

    void onLoadNewerFinished(Object o) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Reports the visible stretch plus one more screenful below it. Example: layout positions 3 to
     * 8 give indexes 2 to 7, and max = 7 + 5 = 12. With 10 items that is capped at 9, so items 2
     * to 9 are sent.
     */
    private void updateViewport() {
        final int offset = HEADERS_COUNT;

        final int beginPos = Math.max(0, mLayoutManager.findFirstVisibleItemPosition() - offset);
        final int endPos = mLayoutManager.findLastVisibleItemPosition() - offset;
        final int maxPos = Math.min(endPos + (endPos - beginPos), mTimeLineAdapter.getItemCount() - 1);

        // An empty adapter makes maxPos -1, so nothing is reported.
        if (beginPos >= 0 && maxPos >= beginPos) {
            // Built from the in-memory list, so the blocking calls return at once. Items that are
            // not content items are dropped.
            final rx.observables.BlockingObservable<String> range = rx
                    .Observable.from(mTimeLineAdapter.getItems())
                    .skip(beginPos)
                    .take(maxPos - beginPos + 1)
                    .ofType(AbstractTimeLineContentItem.class)
                    .map(TimeLineFragment::idOf)
                    .toBlocking();

            // A null begin id marks that the range starts at the top of the list. Both calls walk
            // the range again from the start.
            final String beginId = beginPos == 0 ? null : range.firstOrDefault((String) null);
            final String endId = range.lastOrDefault((String) null);

            timeLineAgregator.updateItems(beginId, endId);
        }
    }

    static String idOf(AbstractTimeLineContentItem contentItem) {
        return contentItem.id;
    }

    /**
     * Called by the adapter side through SocialAdapterContainer. Repeated calls with the same
     * value are no-ops.
     */
    @Override
    public void disableSwipeToRefresh(boolean disabled) {
        if (swipeDisabled != disabled) {
            swipeDisabled = disabled;
            timber.log.Timber.d("disable swipe to refresh, %b", disabled);
            mSwipeRefreshLayout.setEnabled(!disabled);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.timeline);
    }

    /**
     * Only a successful PhotoActivity result opens the composer, with the returned path turned
     * into a file Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        timber.log.Timber.d("onActivityResult, data = %s", data);

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            String imagePath = data.getStringExtra("PhotoActivity.RESULT_IMAGE_PATH");
            getBaseActivity().switchContent(SendMessageFragment.newInstance(Uri.fromFile(new File(imagePath))));
        }
    }

    /**
     * Clears the bar and adds one row per failed action. Tapping the text retries and the cancel
     * icon cancels. It does nothing when detached, and a row that fails to build is logged and
     * skipped so the rest still appear.
     */
    public void updateFailedPosts(List<FailedAction> list) {
        mFailedPostsLayout.removeAllViews();


        if (getActivity() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (final FailedAction failedAction : list) {
                try {
                    final View item = inflater.inflate(R.layout.adapter_item_failed_post,
                            mFailedPostsLayout,
                            false);
                    final TextView text = (TextView) item.findViewById(R.id.text);
                    final ImageView button = (ImageView) item.findViewById(R.id.btn_cancel);

                    text.setText(failedAction.text);
                    text.setOnClickListener((v) -> retryFailedPost(failedAction, v));

                    button.setOnClickListener((v) -> cancelFailedPost(failedAction, v));

                    mFailedPostsLayout.addView(item);
                } catch (Exception e) {
                    timber.log.Timber.e(e, "Can not add failed post");
                }
            }
        }


    }

    /**
     * Runs the action's own retry callback; the view is unused.
     */
    static void retryFailedPost(FailedAction failedAction, View view) {
        failedAction.retry.call();
    }

    /**
     * Runs the action's own cancel callback; the view is unused.
     */
    static void cancelFailedPost(FailedAction failedAction, View view) {
        failedAction.cancel.call();
    }

    @Override
    public void injectMembers(AppStageComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * During a drag it slides the toolbar, the new-items button and the failed-posts bar up by the
     * same fraction of the toolbar height. When scrolling stops, it snaps them fully shown or
     * fully hidden.
     */
    class ToolbarScrollListener extends RecyclerView.OnScrollListener {

        private Toolbar toolbar;
        private int toolbarHeight;
        /**
         * The scrolledDistance at which the toolbar counts as fully shown; hideFraction is
         * measured from here.
         */
        private int lastBaseOffset = 0;
        /**
         * Running sum of dy since the listener was attached.
         */
        private int scrolledDistance;
        private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
        private float hideFraction = 0f;

        ToolbarScrollListener(Toolbar toolbar, int toolbarHeight) {
            this.toolbar = toolbar;
            this.toolbarHeight = toolbarHeight;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            scrollState = newState;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Hides only when at least half hidden and the list has moved a full toolbar
                // height from its start; anything else shows the toolbar.
                if (hideFraction >= 0.5 && scrolledDistance >= toolbarHeight) {
                    hideToolbar();
                } else {
                    showToolbar();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrolledDistance += dy;
            // Example with toolbarHeight 100 and base 0: distance 40 gives 0.4. At 150 it clamps
            // to 1 and the base becomes 50. Scrolling back to 120 gives (120 - 50) / 100 = 0.7.
            hideFraction = Math.max(0f, Math.min(1f, ((float) scrolledDistance - lastBaseOffset) / toolbarHeight));

            if (hideFraction == 1) {
                // toolbar is hidden, showing rest space side down
                lastBaseOffset = scrolledDistance - toolbarHeight;
            } else if(hideFraction == 0) {
                // toolbar is shown, hiding rest space side up
                lastBaseOffset = scrolledDistance;
            }

            // Views follow only while the finger drags; fling and settle movement waits for the
            // idle snap.
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                toolbar.setTranslationY(-hideFraction * toolbarHeight);
                mNewItemsButton.setTranslationY(-hideFraction * toolbarHeight);
                mFailedPostsLayout.setTranslationY(-hideFraction * toolbarHeight);
            }
        }

        /**
         * Resets the base to the current distance, so the next hide is measured from here.
         */
        public void showToolbar() {
            toolbar.animate().translationY(0);
            mNewItemsButton.animate().translationY(0);
            mFailedPostsLayout.animate().translationY(0);
            hideFraction = 0f;
            lastBaseOffset = scrolledDistance;
        }

        /**
         * Sets the base one toolbar height back, so scrolling up reveals the toolbar at once.
         */
        public void hideToolbar() {
            toolbar.animate().translationY(-toolbarHeight);
            mNewItemsButton.animate().translationY(-toolbarHeight);
            mFailedPostsLayout.animate().translationY(-toolbarHeight);
            hideFraction = 1f;
            lastBaseOffset = scrolledDistance - toolbarHeight;
        }

    }

}
