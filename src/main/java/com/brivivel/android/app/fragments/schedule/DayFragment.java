/*
 * One day of a schedule feature, a page of SchedulePagerFragment: the day's sessions sorted by
 * time (for a personalized schedule only those in the user's personal schedule), at the times of
 * the schedule's zone. Tapping a session opens it. As a ScrollableContainer it reports the
 * direction the list is scrolled in, which the pager uses to hide its button.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.ScrollableContainer;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * Builds its adapter in onCreate from the injected reminder controller, so injection must happen
 * first, and the adapter then outlives each view. In onViewCreated every application config
 * emission is switched to loadSessions, which picks the day's sessions from the schedule feature,
 * stores the feature's time zone in timeZone and returns visibleSessions. showSessions then
 * applies that zone and the list on the main thread. Scroll deltas feed a PublishSubject, and
 * getDirectionUpdates filters out its repeats.
 */
public class DayFragment extends BaseAppFragment implements AppStageInjectable, ScrollableContainer {

    /**
     * dayId and featureId are filled from the arguments by DayFragmentBuilder.injectArguments
     * before they are used here.
     */
    String dayId;
    String featureId;
    /**
     * The day's page in the pager.
     */
    int position;

    RecyclerView mRecyclerView;
    TextView mEmptyTextView;

    SessionReminderController sessionReminderController;
    PersonalSchedulesDataset personalSchedulesDataset;

    private PersonalScheduleAdapter adapter;
    /** The schedule's time zone id, in which the day's times are shown. */
    private volatile String timeZone;
    /**
     * A PublishSubject gives subscribers only the directions emitted after they subscribe.
     */
    private final PublishSubject<Direction> directions = PublishSubject.create();

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment rather than once per view, so it and its items survive the
        // view being recreated.
        adapter = new PersonalScheduleAdapter(getActivity(), sessionReminderController);
        adapter.setSessionClickListener(this::onSessionClicked);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        sessionReminderController.updateSessions();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy of zero, as in a purely horizontal scroll, is skipped; dy 12 gives DOWN and
                // dy -5 gives UP.
                if (dy != 0) {
                    directions.onNext(dy > 0 ? Direction.DOWN : Direction.UP);
                }
            }
        });
        // When a new config arrives, switchMap drops the previous config's session stream, so only
        // the latest config's sessions are shown; errors are logged and the list keeps its last
        // items.
        addViewSubscription(getBaseActivity().getHoustonProvider()
                .getApplicationConfig()
                .switchMap(this::loadSessions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSessions,
                        e -> timber.log.Timber.w(e, "Can not load day %s of %s", dayId, featureId)));
    }

    @Override
    public Observable<Direction> getDirectionUpdates() {
        // Consecutive repeats are dropped: DOWN, DOWN, UP becomes DOWN, UP.
        return directions.distinctUntilChanged();
    }

    final Observable<List<Session>> loadSessions(AppStageConfig config) {
        // A feature that is not a ScheduleFeature throws ClassCastException here, which ends the
        // config stream at the logging handler.
        final ScheduleFeature feature = (ScheduleFeature) config.data.getFeatureById(featureId);
        final List<Session> sessions = new ArrayList<>();
        // Written before the sessions are built and read later by showSessions on the main thread;
        // it is null when the feature or its settings are missing.
        timeZone = feature == null || feature.settings == null ? null : feature.settings.timeZone;
        if (feature != null && feature.days != null) {
            for (Day day : feature.days) {
                // Every day whose id matches contributes, so two days with the same id have their
                // sessions joined; a day with a null id or null sessions is skipped.
                if (day.id != null && day.id.equals(dayId) && day.sessions != null) {
                    sessions.addAll(day.sessions);
                }
            }
        }
        return visibleSessions(feature, sessions, personalSchedulesDataset);
    }

    /**
     * The sessions sorted by time; for a personalized schedule only those in the user's personal
     * schedule of the feature, again whenever it changes.
     */
    public static Observable<List<Session>> visibleSessions(ScheduleFeature feature, List<Session> sessions,
                                                            PersonalSchedulesDataset personalSchedulesDataset) {
        // Sorting a copy leaves the caller's list in its order.
        final List<Session> sorted = new ArrayList<>(sessions);
        Collections.sort(sorted, ScheduleFeature.SESSION_TIME_SORT_COMPARATOR);
        // A missing or non-personalized feature yields the sorted list once.
        if (feature == null || !feature.isPersonalized()) {
            return Observable.just(sorted);
        }
        return personalSchedulesDataset.getUpdates()
                .map(schedules -> {
                    // The schedules map feature ids to session ids; with no map, or no entry for
                    // this feature, the result is empty. Sorted order is kept: sorted s1, s2, s3
                    // with ids s3, s1 gives s1, s3.
                    final List<String> ids = schedules == null ? null : schedules.get(feature.id);
                    final List<Session> personal = new ArrayList<>();
                    for (Session session : sorted) {
                        if (ids != null && ids.contains(session.id)) {
                            personal.add(session);
                        }
                    }
                    return personal;
                });
    }

    final void showSessions(List<Session> sessions) {
        // The zone is set before the items, so the rows bound for them show times in it.
        adapter.setTimeZone(timeZone);
        adapter.setItems(sessions);
        mEmptyTextView.setText(R.string.no_sessions);
        mEmptyTextView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void onSessionClicked(Session session, int position) {
        // The session object is passed along as initialSession together with its id.
        getBaseActivity().switchContent(new SessionFragmentBuilder(session.id)
                .initialSession(session)
                .build());
    }
}
