/*
 * Session search in one schedule feature: the sessions (for a personalized schedule only those in
 * the user's personal schedule) whose title matches the query typed in the toolbar's search; all of
 * them while the query is empty, sorted by time. Tapping a session opens it.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;
import android.view.View;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.schedule.DayFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Feeds one schedule feature's sessions to FilteredListFragment through a PersonalScheduleAdapter,
 * and opens a session when it is tapped.
 */
public class ScheduleFilteredListFragment extends FilteredListFragment<Session, PersonalScheduleAdapter> {

    /**
     * Names the schedule feature to search, looked up again in each config that loadSessions
     * receives.
     */
    String featureId;

    SessionReminderController sessionReminderController;
    PersonalSchedulesDataset personalSchedulesDataset;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before the base onViewCreated sets it on the
        // RecyclerView.
        adapter = new PersonalScheduleAdapter(getActivity(), sessionReminderController);
        adapter.setSessionClickListener(this::onSessionClicked);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated, because the base starts the search subscription there,
        // so the reminder controller's sessions are updated before the first list is built.
        sessionReminderController.updateSessions();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    void setItems(List<Session> sessions) {
        adapter.setItems(sessions);
    }

    @Override
    Observable<List<Session>> items() {
        // With switchMap, a new config drops the session stream of the previous one, so only the
        // sessions of the latest config reach the filter.
        return getBaseActivity().getHoustonProvider().getApplicationConfig().switchMap(this::loadSessions);
    }

    final Observable<List<Session>> loadSessions(AppStageConfig config) {
        final ScheduleFeature feature = (ScheduleFeature) config.data.getFeatureById(featureId);
        // The time zone is set before the sessions are emitted, so rows are formatted in the
        // feature's zone; with no feature found, it is set to null.
        adapter.setTimeZone(feature == null ? null : feature.getTimeZone());
        // A missing feature passes null with an empty list to DayFragment.visibleSessions; a
        // feature under this id that is not a ScheduleFeature makes the cast above throw instead.
        return DayFragment.visibleSessions(feature,
                feature == null ? new ArrayList<Session>() : feature.getBookmarkableItems(),
                personalSchedulesDataset);
    }

    @Override
    boolean shows(Session session, String query) {
        // With a null query, every session that visibleSessions lets through is listed.
        return query == null || Utils.match(query, session);
    }

    @Override
    int emptyTextId() {
        // This text is used only while the query is null and no session is listed.
        return R.string.no_sessions;
    }

    @Override
    String what() {
        return "sessions of " + featureId;
    }

    /**
     * Opens the session screen from its id and also passes the clicked Session as its initial
     * session.
     */
    void onSessionClicked(Session session, int position) {
        getBaseActivity().switchContent(new SessionFragmentBuilder(session.id)
                .initialSession(session)
                .build());
    }
}
