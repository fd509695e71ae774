/*
 * One attendee's profile: the badge photo, name, and position at company, read through the
 * attendee list (ReactiveDataFacade) and shown again whenever the attendee changes; below them the
 * attendee's activity (activity.fetch, every page by its cursor): posts, photos, and the stories
 * of their likes and replies, in timeline rows.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.squareup.picasso.Picasso;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Renders the attendee header and the attendee's activity list from two independent streams, both
 * started in onViewCreated and both keyed by attendeeId. The header stream stays open and
 * re-renders on each attendee update. The activity stream walks cursor pages until it completes
 * and then swaps the whole list into the adapter at once. The fragment passes itself to
 * TimeLineAdapter as its SocialAdapterContainer and, as AttendeeProfileHost, hands out a fresh
 * attendee stream on each getAttendeeObservable call.
 */
public class AttendeeProfileFragment extends BaseAppFragment implements AppStageInjectable,
        AttendeeProfileHost, SocialAdapterContainer {

    /**
     * Filled from the "attendeeId" argument by AttendeeProfileFragmentBuilder.injectArguments; it
     * must be set before onViewCreated, since both streams use it.
     */
    String attendeeId;

    ImageView mPhotoImageView;
    TextView mNameTextView;
    TextView mPositionAndCompanyTextView;
    RecyclerView mActivityRecyclerView;
    TimeLineAdapter mActivityAdapter;

    ReactiveDataFacade reactiveDataFacade;
    SocialProvider socialProvider;

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendee_profile;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.profile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate follows attachment, so the activity is there to take its title from this
        // fragment.
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhotoImageView = (ImageView) view.findViewById(R.id.photo_image_view);
        mNameTextView = (TextView) view.findViewById(R.id.name);
        mPositionAndCompanyTextView = (TextView) view.findViewById(R.id.position_and_company);
        // Errors are only logged; the header keeps whatever it last showed.
        addViewSubscription(reactiveDataFacade.getAttendeeUpdates(attendeeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAttendee,
                        e -> timber.log.Timber.w(e, "Can not load attendee %s", attendeeId)));
        mActivityRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mActivityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment as its container.
        mActivityAdapter = new TimeLineAdapter(this);
        mActivityRecyclerView.setAdapter(mActivityAdapter);
        // The first page is requested with a null cursor. toList emits only when the paged stream
        // completes, so nothing appears until the last page has loaded, and an error on any page
        // leaves the list unchanged and is only logged.
        addViewSubscription(RxUtils.unwrapStreamables(RxUtils.loadStreamableFromLastCursor(null,
                cursor -> socialProvider.activityFetch(cursor, attendeeId)))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mActivityAdapter::swap,
                        e -> timber.log.Timber.w(e, "Can not load the activity of attendee %s", attendeeId)));
    }

    @Override
    public Observable<Attendee> getAttendeeObservable() {
        // Each call returns the facade's stream for attendeeId, for the caller to subscribe to on
        // its own.
        return reactiveDataFacade.getAttendeeUpdates(attendeeId);
    }

    /**
     * The profile has no pull-to-refresh.
     */
    @Override
    public void disableSwipeToRefresh(boolean disabled) {
    }

    final void showAttendee(Attendee attendee) {
        // A null attendee, badge or attrs all take the fallback branch: the name shows the "no
        // name" string, the position is hidden and the photo is left as it was.
        final BadgeAttributes attrs = attendee == null || attendee.badge == null ? null : attendee.badge.attrs;
        if (attrs == null) {
            mNameTextView.setText(R.string.no_name);
            mPositionAndCompanyTextView.setVisibility(View.GONE);
            return;
        }
        // An empty name falls back to the same "no name" string.
        mNameTextView.setText(TextUtils.isEmpty(attrs.name) ? getString(R.string.no_name) : attrs.name);
        Utils.setValueOrHide(positionAtCompany(attrs), mPositionAndCompanyTextView);
        // Without an icon URL the image view is not reloaded, so a previous photo or the layout's
        // image stays.
        if (!TextUtils.isEmpty(attendee.getIconUrl())) {
            Picasso.with(getActivity())
                    .load(attendee.getIconUrl())
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(mPhotoImageView);
        }
    }

    /**
     * "Position at Company", or whichever of the two is set; null when neither is.
     */
    final String positionAtCompany(BadgeAttributes attrs) {
        // With position "P" and company "C" the formatted string is returned; with an empty
        // position and company "C" the result is "C"; with position "P" and an empty company it is
        // "P".
        if (!TextUtils.isEmpty(attrs.position) && !TextUtils.isEmpty(attrs.company)) {
            return getString(R.string.position_at_company, attrs.position, attrs.company);
        }
        // When position is empty the company is returned as is, which may itself be empty or null.
        return TextUtils.isEmpty(attrs.position) ? attrs.company : attrs.position;
    }
}
