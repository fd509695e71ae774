/*
 * The start screen of a multi-event app at app level: the app's events (with their cards) from
 * ReactiveDataFacade.getEventTuplesListUpdates(). Tapping an event opens that event's stage in a
 * new MainActivity.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.activities.MainActivity;
import com.brivivel.android.app.activities.base.BaseAppActivity;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.events.EventCardTuple;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * reactiveDataFacade must be set through injectMembers before onViewCreated, which subscribes to
 * it without a null check.
 */
public class EventsListFragment extends BaseAppFragment implements AppStageInjectable {

    ReactiveDataFacade reactiveDataFacade;

    /**
     * events and the adapter's rows are kept parallel: row n shows events.get(n). The click
     * listener relies on this when it maps a list position straight into events.
     */
    private final List<EventCardTuple> events = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_events_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView listView = (ListView) view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.empty_view);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, row, position, id) -> openEvent(events.get(position)));

        // Results are moved to the main thread because showEvents touches the adapter and
        // emptyView. The subscription is handed to unsubscribeOnDestroyView, and each new list
        // replaces the whole content.
        unsubscribeOnDestroyView(reactiveDataFacade.getEventTuplesListUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEvents, this::onEventsError));
    }

    /**
     * Rebuilds both lists from scratch and skips null tuples, tuples without a first element and
     * events without an id. For example, three tuples where one id is null give two rows. A null
     * list shows the empty view.
     */
    final void showEvents(List<EventCardTuple> tuples) {
        events.clear();
        adapter.clear();
        if (tuples != null) {
            for (EventCardTuple tuple : tuples) {
                if (tuple != null && tuple.first != null && tuple.first.id != null) {
                    events.add(tuple);
                    adapter.add(displayName(tuple));
                }
            }
        }
        emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * On error the list already shown is kept. The empty view appears only if nothing was loaded
     * before.
     */
    final void onEventsError(Throwable throwable) {
        timber.log.Timber.e(throwable, "events not loaded");
        emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The row's text. The event and card models keep no title yet, so the event's id is shown.
     */
    static String displayName(EventCardTuple tuple) {
        return tuple.first.id;
    }

    final void openEvent(EventCardTuple tuple) {
        final Intent intent = new Intent(getActivity(), MainActivity.class);
        // The new activity gets the current app id plus the chosen event's id, which showEvents
        // has already checked is non-null.
        BaseAppActivity.putArgs(intent, getBaseActivity().appId, tuple.first.id);
        startActivity(intent);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.events);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }
}
