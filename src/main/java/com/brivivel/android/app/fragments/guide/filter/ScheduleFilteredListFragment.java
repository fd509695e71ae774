/*
 * Session search in one schedule feature: the sessions (for a personalized schedule only those in
 * the user's personal schedule) whose title matches the query typed in the toolbar's search; all of
 * them while the query is empty, sorted by time. Tapping a session opens it.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.fragments.schedule.DayFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.providers.datasets.PersonalSchedulesDataset;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ScheduleFilteredListFragment extends SearchableFragment implements AppStageInjectable {

    String featureId;

    RecyclerView mRecyclerView;
    TextView mEmptyTextView;

    SessionReminderController sessionReminderController;
    PersonalSchedulesDataset personalSchedulesDataset;

    private PersonalScheduleAdapter adapter;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_list;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.search);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);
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
        addViewSubscription(Observable.combineLatest(
                getBaseActivity().getHoustonProvider().getApplicationConfig().switchMap(this::loadSessions),
                searchObs,
                ScheduleFilteredListFragment::filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSessions,
                        e -> timber.log.Timber.w(e, "Can not load the sessions of %s", featureId)));
    }

    final Observable<List<Session>> loadSessions(AppStageConfig config) {
        final ScheduleFeature feature = (ScheduleFeature) config.data.getFeatureById(featureId);
        return DayFragment.visibleSessions(feature,
                feature == null ? new ArrayList<Session>() : feature.getBookmarkableItems(),
                personalSchedulesDataset);
    }

    /**
     * The sessions matching the query (all of them for a null query), with the query.
     */
    static Pair<List<Session>, String> filter(List<Session> sessions, String query) {
        final List<Session> result = new ArrayList<>();
        for (Session session : sessions) {
            if (query == null || Utils.match(query, session)) {
                result.add(session);
            }
        }
        return Pair.create(result, query);
    }

    final void showSessions(Pair<List<Session>, String> sessionsAndQuery) {
        adapter.setItems(sessionsAndQuery.first);
        if (sessionsAndQuery.second != null) {
            Utils.setEmptyPlaceholderForSearch(sessionsAndQuery.first.size(), sessionsAndQuery.second, mEmptyTextView);
        } else {
            mEmptyTextView.setText(R.string.no_sessions);
            mEmptyTextView.setVisibility(sessionsAndQuery.first.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    void onSessionClicked(Session session, int position) {
        getBaseActivity().switchContent(new SessionFragmentBuilder(session.id)
                .initialSession(session)
                .build());
    }
}
