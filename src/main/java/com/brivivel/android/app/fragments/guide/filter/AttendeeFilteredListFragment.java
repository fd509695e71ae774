/*
 * People search: the attendees (banned ones and those without a name left out) whose badge matches
 * the query typed in the toolbar's search; all of them while the query is empty. Tapping a person
 * opens their profile.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AttendeeFilteredListFragment extends SearchableFragment implements AppStageInjectable {

    RecyclerView mRecyclerView;
    TextView mEmptyTextView;

    ReactiveDataFacade reactiveDataFacade;
    BookmarkController bookmarkController;

    private AttendeeAdapter adapter;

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
        return context.getString(R.string.people);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);
        adapter = new AttendeeAdapter(getBaseActivity(), bookmarkController);
        adapter.setOnItemClickListener(attendee -> getBaseActivity().switchContent(
                AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(attendee.id)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
        addViewSubscription(Observable.combineLatest(reactiveDataFacade.getAttendeeAllUpdates(), searchObs,
                AttendeeFilteredListFragment::filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAttendees,
                        e -> timber.log.Timber.w(e, "Can not load the attendees")));
    }

    /**
     * The shown attendees matching the query (all of them for a null query), with the query.
     */
    static android.support.v4.util.Pair<List<Attendee>, String> filter(List<Attendee> attendees, String query) {
        final List<Attendee> result = new ArrayList<>();
        for (Attendee attendee : Utils.emptyIfNull(attendees)) {
            if (attendee.isBanned() || attendee.badge == null || attendee.badge.attrs == null
                    || TextUtils.isEmpty(attendee.badge.attrs.name)) {
                continue;
            }
            if (query == null || Utils.match(query, attendee)) {
                result.add(attendee);
            }
        }
        return android.support.v4.util.Pair.create(result, query);
    }

    final void showAttendees(android.support.v4.util.Pair<List<Attendee>, String> attendeesAndQuery) {
        adapter.setItems(attendeesAndQuery.first);
        if (attendeesAndQuery.second != null) {
            Utils.setEmptyPlaceholderForSearch(attendeesAndQuery.first.size(), attendeesAndQuery.second, mEmptyTextView);
        } else {
            mEmptyTextView.setText(R.string.no_people);
            mEmptyTextView.setVisibility(attendeesAndQuery.first.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
