/*
 * Shows notifications in a sticky-header list, combining the notifications stream with the event
 * tuples stream so each redraw also gets a map of event id to version. While the view exists it
 * keeps the list in sync, supports swipe-to-refresh, and opens a modal post details screen when a
 * story is clicked. While resumed it polls for notification updates, syncs the briefcase once a
 * profile is known, and saves a read marker through the briefcase helper. Subscriptions are tied
 * to view destruction or to pause, so each onViewCreated or onResume starts a fresh set.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.NotificationsAdapter;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.briefcase.NotificationReadBriefcase;
import com.brivivel.android.app.model.events.EventCardTuple;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.profile.Profile;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.ReminderHelper;
import com.brivivel.android.app.providers.datasets.ProfileReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.NotifyingSwipeRefreshLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NotificationCenterFragment extends BaseAppFragment implements AppStageInjectable {

    @AppId
    String appId;

    /**
     * These helpers are dereferenced from onViewCreated and onResume onward, so they must be set
     * before the view is created.
     */
    ReminderHelper reminderHelper;
    BriefcaseHelper briefcaseHelper;
    AppMetadataHelper appMetadataHelper;
    ReactiveDataFacade reactiveDataFacade;
    ProfileReactiveDataset profileDataset;
    HoustonProvider houstonProvider;

    @BindView(R.id.list_swipe_refresh)
    NotifyingSwipeRefreshLayout mListSwipeRefresh;
    @BindView(R.id.list_view)
    StickyListHeadersListView mListView;
    @BindView(R.id.no_notifications_image)
    ImageView mNoNotificationsImageView;
    @BindView(R.id.no_notifications)
    View mNoNotificationsView;

    public static NotificationCenterFragment newInstance() {
        return new NotificationCenterFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView.setDrawingListUnderStickyHeader(false);

        final NotificationsAdapter adapter = new NotificationsAdapter(getActivity(), appMetadataHelper, briefcaseHelper);

        mListView.setAdapter(adapter);
        // The empty view tracks the adapter: whenever the adapter reports a change, it is shown if
        // no rows remain and hidden otherwise.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mNoNotificationsView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        // combineLatest waits until both notifications and event tuples have emitted once, then
        // re-emits the latest pair whenever either changes. Delivery moves to the main thread
        // because the handlers touch views, and the subscription ends when the view is destroyed.
        unsubscribeOnDestroyView(rx.Observable.combineLatest(
                reactiveDataFacade.getNotifications(),
                reactiveDataFacade.getEventTuplesListUpdates(),
                NotificationsEventsCombiner.create()
        )
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(NotificationsAction.create(this, adapter),
                        NotificationsErrorAction.create())
        );


        // Held only until the view is destroyed, like the stream above.
        unsubscribeOnDestroyView(reminderHelper.updateReminderNotifications());

        setupSwipeToRefresh(mListSwipeRefresh);
    }

    final void showNotifications(NotificationsAdapter adapter, Pair<List<Notification>, List<EventCardTuple>> notificationsEventTuplePair) {
        final List<Notification> notifications = notificationsEventTuplePair.first;
        // Hidden before the swap; the data-set observer shows it again if the adapter reports a
        // change and is empty.
        mNoNotificationsView.setVisibility(View.GONE);

        final List<EventCardTuple> events = notificationsEventTuplePair.second;

        timber.log.Timber.d(notifications.toString());

        // Maps each event id to its tuple's version, or 0 when the second element is null; tuples
        // (a, version 3) and (b, null) give {a=3, b=0}. A repeated id keeps the last tuple's
        // value.
        final Map<String, Integer> map = new HashMap<>();
        for (EventCardTuple tuple : events) {
            map.put(tuple.first.id, tuple.second == null ? 0 : tuple.second.version);
        }
        adapter.swap(notifications, map);

        // Set again on every emission so the listener always refers to the adapter now showing the
        // data.
        mListView.setOnItemClickListener(NotificationClickListener.create(this, adapter));
    }

    final void onNotificationClick(NotificationsAdapter adapter, AdapterView<?> adapterView, View v, int position, long itemId) {
        final Notification notification = adapter.getItem(position);

        // Only stories open a screen; clicks on other notification types are ignored.
        if (notification instanceof AbstractStory) {
            final AbstractStory abstractStory = (AbstractStory) notification;
            final Intent intent = handleAbstractStoryClick(getBaseActivity(), abstractStory, appId);
            getBaseActivity().startActivity(intent);
        }
    }

    static void logNotificationsError(Throwable throwable) {
        timber.log.Timber.e(throwable, "error while listening for notifications");
    }

    private void setupSwipeToRefresh(NotifyingSwipeRefreshLayout swipeLayout) {
        swipeLayout.setColorSchemeResources(R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);

        swipeLayout.setOnRefreshListener(SwipeRefreshListener.create(this, swipeLayout));
    }

    final void refreshNotifications(NotifyingSwipeRefreshLayout swipeLayout) {
        // The spinner is stopped in finallyDo after either completion or error, on the main thread
        // because it follows observeOn. A refresh still running when the view is destroyed is
        // unsubscribed with it.
        unsubscribeOnDestroyView(reactiveDataFacade.updateNotifications()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .finallyDo(StopRefreshingAction.create(swipeLayout))
                .subscribe(EmptyNotificationsAction.create(),
                        UpdateErrorAction.create()));
    }

    static void stopRefreshing(NotifyingSwipeRefreshLayout swipeLayout) {
        swipeLayout.setRefreshing(false);
    }

    static void ignoreRefreshedNotifications(List n) {

    }

    static void logRefreshError(Throwable throwable) {
        timber.log.Timber.e(throwable, "");
    }

    /**
     * Post entries open details with the second flag false and every other entry type with it
     * true; the third flag is false in both. The story's entry target must be non-null, because
     * its id is read in either branch.
     */
    public static Intent handleAbstractStoryClick(Context context, AbstractStory abstractStory, String appId) {
        final String event = abstractStory.getEvent();
        final AbstractTimeLineContentEntry entry = abstractStory.entry.target;

        return ModalEventActivity.intent(context, appId, event, entry instanceof TimeLinePostContentEntry ?
                PostDetailsFragment.newInstance(entry.id, false, false) :
                PostDetailsFragment.newInstance(entry.id, true, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first poll fires 5 seconds after resume and then every 60 seconds (5 s, 65 s, 125
        // s…). flatMap lets a slow update overlap the next one instead of delaying it, and polling
        // stops on pause.
        unsubscribeOnPause(rx.Observable.interval(5L, 60L, TimeUnit.SECONDS)
                .flatMap(UpdateNotificationsFunction.create(reactiveDataFacade))
                .subscribe(NotificationsUpdatedAction.create(),
                        NotificationsUpdateErrorAction.create()));
        // Waits for the first non-null profile, then starts the briefcase stream. switchMap drops
        // a running sync whenever the briefcase emits again, so only the sync for the latest
        // emission runs on. Errors are only logged.
        unsubscribeOnPause(profileDataset.getUpdates()
                .filter(RxUtils.notNull)
                .first()
                .flatMap(BriefcaseObservableFunction.create(briefcaseHelper))
                .switchMap(BriefcaseSyncFunction.create(briefcaseHelper))
                .subscribe(BriefcaseSyncedAction.create(),
                        BriefcaseSyncErrorAction.create()));

        // Tied to pause like the others, so each resume starts one. Each notification id is saved
        // as read only once.
        unsubscribeOnPause(reactiveDataFacade.getNotifications()
                .first()
                .flatMapIterable(rx.internal.util.UtilityFunctions.identity())
                .map(NotificationIdFunction.create())
                .take(1)
                .subscribe(SaveNotificationReadAction.create(this),
                        NotificationReadErrorAction.create()));
    }

    /**
     * The tick value is ignored; every tick simply starts a fresh update.
     */
    static rx.Observable updateNotificationsOnTick(ReactiveDataFacade rdf, Long tick) {
        return rdf.updateNotifications();
    }

    static void logNotificationsUpdated(List notifications) {
        timber.log.Timber.d("notification updated");
    }

    static void logNotificationsUpdateError(Throwable throwable) {
        timber.log.Timber.e(throwable, "notification update error");
    }

    /**
     * The profile argument is not read; it only delays the start. The leading empty list lets a
     * first sync begin at once, and the timeout errors the stream if the briefcase observable goes
     * a minute without emitting, which ends the chain.
     */
    static rx.Observable briefcaseStartingEmpty(BriefcaseHelper bh, Profile profile) {
        return rx.Observable.just(Collections.emptyList())
                .concatWith(bh.getBriefcaseObservable().timeout(1L, TimeUnit.MINUTES));
    }

    /**
     * The briefcase list is not read; each call just starts a new sync through the helper.
     */
    static rx.Observable syncBriefcase(BriefcaseHelper bh, List briefcase) {
        return bh.sync();
    }

    static void logBriefcaseSynced(List list) {
        timber.log.Timber.d("Briefcase synced, numbers of breifcases = %d", list.size());
    }

    static void logBriefcaseSyncError(Throwable throwable) {
        timber.log.Timber.e(throwable, "Silent briefcase sync error");
    }

    /**
     * Wraps the id in a NotificationReadBriefcase and hands it to the helper's saveLocal.
     */
    final void saveNotificationRead(String notificationId) {
        briefcaseHelper.saveLocal(new NotificationReadBriefcase(notificationId));
    }

    static void logNotificationReadError(Throwable throwable) {
        timber.log.Timber.e(throwable, "error while ncRead saving");
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.notification_center);
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
