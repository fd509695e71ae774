/*
 * One page of an interactive maps feature (InteractiveMapFeatureFragment): the map named by its
 * interactiveMap argument (InteractiveMapFragmentBuilder), with the guide items it points at
 * (speakers, sponsors, exhibitors and sessions, each with its bookmark button). The parent feature
 * screen is the ItemsByIdSource that resolves them by their ids. Tapping a session opens it; its
 * times are in the zone of its schedule feature.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AdapterAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.schedule.SessionFragmentBuilder;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * onViewCreated reads interactiveMap, and showItems uses both controllers. All three fields
 * therefore need to be set before the view is created. With a null map, the title falls back to
 * no_name and the list gets no adapter.
 */
public class InteractiveMapFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * Resolves guide items by id; ids it does not know are left out.
     */
    public interface ItemsByIdSource {
        /**
         * The parent returns the items as Parcelables, and showItems sorts them by runtime type.
         */
        List<Parcelable> getItemsById(List<String> ids);
    }

    /**
     * Comes from the fragment arguments and may be null; onViewCreated checks for that.
     */
    InteractiveMap interactiveMap;

    /**
     * Shared by the speaker, sponsor and exhibitor adapters built in showItems.
     */
    BookmarkController bookmarkController;
    /**
     * Passed to the sessions adapter only.
     */
    SessionReminderController sessionReminderController;

    @Override
    protected int getLayout() {
        return R.layout.fragment_interactive_map;
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView titleView = (TextView) view.findViewById(R.id.map_title);
        // A null map, a null title and an empty title all show the no_name string.
        final String title = interactiveMap == null ? null : interactiveMap.title;
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.no_name) : title);
        // The list is filled only when a map with item ids sits inside a parent that can resolve
        // them. In every other case the list view is left without an adapter.
        if (interactiveMap != null && interactiveMap.itemIds != null && getParentFragment() instanceof ItemsByIdSource) {
            showItems((ListView) view.findViewById(R.id.list),
                    ((ItemsByIdSource) getParentFragment()).getItemsById(interactiveMap.itemIds));
        }
    }

    /**
     * The items, grouped by kind: speakers, sponsors, exhibitors, then sessions.
     */
    final void showItems(ListView listView, List<Parcelable> items) {
        final List<Speaker> speakers = new ArrayList<>();
        final List<Sponsor> sponsors = new ArrayList<>();
        final List<Exhibitor> exhibitors = new ArrayList<>();
        final List<Session> sessions = new ArrayList<>();
        // Each item lands in at most one list, and the instanceof order decides for a type that
        // matches more than one check. Items of any other type are dropped. For example, [speaker,
        // session, other] gives one speaker and one session.
        for (Parcelable item : items) {
            if (item instanceof Speaker) {
                speakers.add((Speaker) item);
            } else if (item instanceof Sponsor) {
                sponsors.add((Sponsor) item);
            } else if (item instanceof Exhibitor) {
                exhibitors.add((Exhibitor) item);
            } else if (item instanceof Session) {
                sessions.add((Session) item);
            }
        }
        // Taps on session rows go to onSessionClicked, which opens that session's screen.
        final PersonalScheduleAdapter sessionsAdapter = new PersonalScheduleAdapter(getActivity(), sessionReminderController);
        sessionsAdapter.setShowHeaders(false);
        sessionsAdapter.setSessionClickListener(this::onSessionClicked);
        // first() takes a single config value, so the zone and the sessions are set once. Later
        // config updates do not refresh this section.
        addViewSubscription(getBaseActivity().getHoustonProvider().getApplicationConfig().first().subscribe(config -> {
            // The zone is set before the items, so the sessions are shown with their schedule's
            // zone already in place.
            sessionsAdapter.setTimeZone(timeZoneOf(config, sessions));
            sessionsAdapter.setItems(sessions);
        }));

        // MergeAdapter shows its parts in the order they are added, which gives the speakers,
        // sponsors, exhibitors, then sessions layout.
        final MergeAdapter adapter = new MergeAdapter();
        adapter.addAdapter(new AdapterAdapter(getActivity(), new SpeakersAdapter(getActivity(), bookmarkController, speakers)));
        adapter.addAdapter(new AdapterAdapter(getActivity(), new SponsorsAdapter(getActivity(), bookmarkController, sponsors)));
        adapter.addAdapter(new AdapterAdapter(getActivity(), new ExhibitorsAdapter(getActivity(), bookmarkController, exhibitors)));
        adapter.addAdapter(new AdapterAdapter(getActivity(), sessionsAdapter));
        listView.setAdapter(adapter);
    }

    /**
     * The zone of the schedule feature that holds the first of the sessions (null: none holds it).
     */
    static String timeZoneOf(AppStageConfig config, List<Session> sessions) {
        // With no sessions there is nothing to look up, and this guard also keeps sessions.get(0)
        // below from failing.
        if (sessions.isEmpty()) {
            return null;
        }
        // Features are scanned in config order, and the first schedule holding the first session
        // wins. Example: sessions [s7, s9], schedule A holds s9 and schedule B holds s7, so B's
        // zone is used for both.
        for (Feature feature : config.data.features) {
            if (feature instanceof ScheduleFeature) {
                for (Session session : ((ScheduleFeature) feature).getBookmarkableItems()) {
                    // Sessions are compared by id, not by identity; a null id on the first session
                    // makes equals throw.
                    if (sessions.get(0).id.equals(session.id)) {
                        return ((ScheduleFeature) feature).getTimeZone();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Hands the activity a session screen built from the session's id and the session itself.
     */
    void onSessionClicked(Session session, int position) {
        getBaseActivity().switchContent(new SessionFragmentBuilder(session.id)
                .initialSession(session)
                .build());
    }
}
