/*
 * Shows the sessions of one schedule feature that the user has saved to the briefcase, or an
 * empty-state view when there are none. getSessionsFromBriefcases reduces briefcase entries to a
 * set of item ids. getScheduledSessions matches those ids against the sessions of every day of the
 * feature in the application config. showSessions sorts the matches by time and hands them to the
 * adapter. The adapter is created in onCreate before onViewCreated attaches it, so featureId and
 * the injected fields must be set before either runs.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.OperatorToObservableSet;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.android.app.widget.decorators.BottomItemDividerDecoration;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.schedulers.Schedulers;

public class MyScheduleFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Keeps only ScheduleBriefcase entries that are not hidden and collects their item ids into a
     * set, so an id saved twice counts once; entries of any other type in the list are ignored.
     */
    static Observable<Set<String>> getSessionsFromBriefcases(List<?> briefcases) {
        return Observable.<Object>from(briefcases)
                .ofType(ScheduleBriefcase.class)
                .filter(MyScheduleFragment::isBriefcaseVisible)
                .map(MyScheduleFragment::getBriefcaseItemId)
                .lift(OperatorToObservableSet.instance());
    }

    static Boolean isBriefcaseVisible(ScheduleBriefcase b) {
        return !b.isBriefcaseHidden();
    }

    static String getBriefcaseItemId(ScheduleBriefcase b) {
        return b.getItemId();
    }

    /**
     * Id of the schedule feature to show; MyScheduleFragmentBuilder.injectArguments copies it from
     * the arguments, and it is used to find the feature in the config.
     */
    String featureId;

    SessionReminderController sessionReminderController;

    private PersonalScheduleAdapter adapter;

    @BindView(R.id.rv_schedule) RecyclerView mRecyclerView;
    @BindView(R.id.vgroup_empty) View mEmpty;

    public static MyScheduleFragment newInstance(String featureId) {
        return new MyScheduleFragmentBuilder(featureId).build();
    }

    HoustonProvider houstonProvider;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_schedule;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onViewCreated, so the same adapter and its items outlive a
        // destroyed and recreated view; this needs sessionReminderController to be injected
        // already.
        adapter = new PersonalScheduleAdapter(getActivity(), sessionReminderController);
        adapter.setSessionClickListener(this::onSessionClicked);
    }

    /**
     * Opens the detail screen for the clicked session, passing the session itself as initial data
     * along with its id; position is not used.
     */
    void onSessionClicked(Session session, int position) {
        getBaseActivity().switchContent(new SessionFragmentBuilder(session.id)
                                                .initialSession(session)
                                                .build()
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionReminderController.updateSessions();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable drawable = getResources().getDrawable(R.drawable.divider_light);
        mRecyclerView.addItemDecoration(new BottomItemDividerDecoration(drawable));
        mRecyclerView.setAdapter(adapter);
        // The briefcase id set and the application config (its source is given a background
        // scheduler) are paired by the lambda into getScheduledSessions, which itself returns an
        // Observable. That result goes through one more step with UtilityFunctions.identity, then
        // reaches showSessions with the main-thread scheduler.
        unsubscribeOnDestroyView(Observable.combineLatest(
                getBaseActivity().getBriefcaseHelper().getBriefcaseObservable().flatMap(MyScheduleFragment::getSessionsFromBriefcases),
                getBaseActivity().getHoustonProvider().getApplicationConfig()
                                 .observeOn(Schedulers.computation()),
                (briefcaseSessions, config) -> {
                    adapter.setTimeZone(((ScheduleFeature) config.data.getFeatureById(featureId)).getTimeZone());
                    return getScheduledSessions(featureId, briefcaseSessions, config);
                })
                .flatMap(UtilityFunctions.identity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSessions));
    }

    /**
     * Casts the looked-up feature to ScheduleFeature, so featureId must name a schedule feature; a
     * null days list yields an empty list. Example: saved ids {"s1","s3"} and days holding s1, s2
     * and s3 give [s1, s3].
     */
    static Observable<List<Session>> getScheduledSessions(String featureId,
                                                          Set<String> scheduledSessions,
                                                          AppStageConfig config) {
        return Observable.from(Utils.emptyIfNull(((ScheduleFeature) config.data.getFeatureById(featureId)).days))
                .flatMapIterable(MyScheduleFragment::getDaySessions)
                .filter(s -> MyScheduleFragment.isScheduled(scheduledSessions, s))
                .toList();
    }

    static Boolean isScheduled(Set<String> scheduledSessions, Session s) {
        return scheduledSessions.contains(s.id);
    }

    static Iterable<Session> getDaySessions(Day d) {
        return d.sessions;
    }

    /**
     * An empty list shows the empty view and clears the adapter. Otherwise the list is sorted in
     * place, which reorders the caller's list, before the adapter receives it.
     */
    void showSessions(List<Session> sessions) {
        if (sessions.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
            adapter.setItems(Collections.emptyList());
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);

            Collections.sort(sessions, ScheduleFeature.SESSION_TIME_SORT_COMPARATOR);
            adapter.setItems(sessions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes anew on every resume so the close icon follows color changes; the
        // subscription is handed to unsubscribeOnPause.
        unsubscribeOnPause(houstonProvider.getApplicationColors()
                         .subscribe(this::onColorsChanged));
    }

    /**
     * The close icon is tinted with the second color of the pair.
     */
    void onColorsChanged(Pair<Integer, Integer> colors) {
        getBaseActivity().getToolbar()
                         .setNavigationIcon(Utils.tintedDrawable(getActivity(), R.drawable.ic_close, colors.second));
    }

    @Override
    public boolean startInModalMode() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.my_schedule);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
