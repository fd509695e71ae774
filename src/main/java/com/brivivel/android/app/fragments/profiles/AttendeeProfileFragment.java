/*
 * One attendee's profile: the badge photo, name, and position at company, read through the
 * attendee list (ReactiveDataFacade) and shown again whenever the attendee changes.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;

public class AttendeeProfileFragment extends BaseAppFragment implements AppStageInjectable {

    String attendeeId;

    ImageView mPhotoImageView;
    TextView mNameTextView;
    TextView mPositionAndCompanyTextView;

    ReactiveDataFacade reactiveDataFacade;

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
        getBaseActivity().setupTitle(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhotoImageView = (ImageView) view.findViewById(R.id.photo_image_view);
        mNameTextView = (TextView) view.findViewById(R.id.name);
        mPositionAndCompanyTextView = (TextView) view.findViewById(R.id.position_and_company);
        addViewSubscription(reactiveDataFacade.getAttendeeUpdates(attendeeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAttendee,
                        e -> timber.log.Timber.w(e, "Can not load attendee %s", attendeeId)));
    }

    final void showAttendee(Attendee attendee) {
        final BadgeAttributes attrs = attendee == null || attendee.badge == null ? null : attendee.badge.attrs;
        if (attrs == null) {
            mNameTextView.setText(R.string.no_name);
            mPositionAndCompanyTextView.setVisibility(View.GONE);
            return;
        }
        mNameTextView.setText(TextUtils.isEmpty(attrs.name) ? getString(R.string.no_name) : attrs.name);
        Utils.setValueOrHide(positionAtCompany(attrs), mPositionAndCompanyTextView);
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
        if (!TextUtils.isEmpty(attrs.position) && !TextUtils.isEmpty(attrs.company)) {
            return getString(R.string.position_at_company, attrs.position, attrs.company);
        }
        return TextUtils.isEmpty(attrs.position) ? attrs.company : attrs.position;
    }
}
