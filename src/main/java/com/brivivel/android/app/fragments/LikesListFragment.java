/*
 * The people who liked a post or a photo. It shows the attendees of the liker ids it was opened
 * with, then fetches the content's thread once (photo or post thread, by contentId) and shows the
 * likers that are not hidden. Tapping a person opens their profile.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;

/**
 * isPhoto, likesOwnerIds and contentId must be filled before onCreate, which copies likesOwnerIds
 * and throws if it is null. The three injected collaborators must also be set by then.
 */
public class LikesListFragment extends BaseAppFragment implements AppStageInjectable {

    boolean isPhoto;
    ArrayList<String> likesOwnerIds;
    String contentId;

    RecyclerView mRecyclerView;
    TextView mEmptyTextView;

    ReactiveDataFacade reactiveDataFacade;
    SocialProvider socialProvider;
    BookmarkController bookmarkController;

    private AttendeeAdapter mAdapter;
    /**
     * The liker ids to show: first those the screen was opened with, then those of the fetched
     * thread.
     */
    private BehaviorSubject<List<String>> mLikerIds;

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
        return context.getString(R.string.likes_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setupTitle(this);
        // The subject starts with a copy of the opening liker ids, so those people show at once
        // and the caller's list is not touched. The fetched thread's ids later arrive as a new
        // value that replaces them.
        mLikerIds = BehaviorSubject.create((List<String>) new ArrayList<>(likesOwnerIds));
        mAdapter = new AttendeeAdapter(getBaseActivity(), bookmarkController);
        // Tapping a row swaps in the profile of that attendee's id.
        mAdapter.setOnItemClickListener(attendee -> getBaseActivity().switchContent(
                AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(attendee.id)));
        // The thread fetch is registered with addSubscription, unlike the view subscription below,
        // so it runs once per fragment. A view created later still gets its result through the
        // subject's latest value. An error is only logged, and the opening ids stay shown.
        addSubscription((isPhoto
                ? socialProvider.fetchTimelinePhotoThread(contentId)
                : socialProvider.fetchTimelinePostThread(contentId))
                .map(LikesListFragment::getVisibleLikerIds)
                .subscribe(mLikerIds::onNext,
                        e -> timber.log.Timber.w(e, "Can not load the likes of %s", contentId)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // switchMap drops the attendee streams of the previous id list when a new list arrives, so
        // the opening ids stop updating once the thread's likers come in. A recreated view
        // resubscribes and gets the subject's latest ids.
        addViewSubscription(mLikerIds
                .switchMap(this::loadAttendees)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAttendees,
                        e -> timber.log.Timber.w(e, "Can not load the people who liked %s", contentId)));
    }

    /**
     * The owners of the likes that are not hidden, each once, in the order of the likes.
     */
    static List<String> getVisibleLikerIds(TimelineDetails details) {
        // LinkedHashSet keeps each owner at its first position and drops repeats. For example,
        // likes by a, b, a and a hidden one by c give [a, b]. A like with no hidden marker counts
        // as visible.
        final Set<String> ids = new LinkedHashSet<>();
        if (details.likes != null) {
            for (TimelineDetails.Like like : details.likes) {
                if (like.hidden == null || !like.hidden.status) {
                    ids.add(like.ownerId);
                }
            }
        }
        return new ArrayList<>(ids);
    }

    /**
     * The attendees with these ids, in the same order, again whenever one of them changes.
     */
    final Observable<List<Attendee>> loadAttendees(List<String> ids) {
        // An empty id list yields one empty list at once, so the empty text shows.
        if (ids.isEmpty()) {
            return Observable.just((List<Attendee>) new ArrayList<Attendee>());
        }
        final List<Observable<Attendee>> attendees = new ArrayList<>(ids.size());
        for (String id : ids) {
            attendees.add(reactiveDataFacade.getAttendeeUpdates(id));
        }
        // combineLatest emits only after every attendee stream has emitted at least once, then
        // again whenever any one of them changes. One id whose stream never emits keeps the whole
        // list from showing.
        return Observable.combineLatest(attendees, LikesListFragment::toAttendeeList);
    }

    /**
     * The varargs hold the latest attendee of each stream, in id order. Null entries are dropped,
     * so the result can be shorter than the id list.
     */
    static List<Attendee> toAttendeeList(Object... attendees) {
        final List<Attendee> result = new ArrayList<>(attendees.length);
        for (Object attendee : attendees) {
            if (attendee != null) {
                result.add((Attendee) attendee);
            }
        }
        return result;
    }

    final void showAttendees(List<Attendee> attendees) {
        mAdapter.setItems(attendees);
        // The text is set on every call, even while it is hidden, so it is ready once the list
        // becomes empty.
        mEmptyTextView.setText(R.string.no_people);
        mEmptyTextView.setVisibility(attendees.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
