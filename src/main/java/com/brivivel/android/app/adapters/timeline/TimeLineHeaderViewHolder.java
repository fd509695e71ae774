/*
 * Fills the author header of a timeline card: bindView shows the relative creation time, runs the
 * bindExtras hook for subclasses, then follows attendee updates for the entry owner and refreshes
 * the name, the position/company line and the avatar on each one. The owner already on the entry
 * is emitted first, so the header fills at once. Which of position and company appear depends on
 * the adapter's hub-settings flags.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class TimeLineHeaderViewHolder extends TimelineViewHolder {

    @BindView(R.id.attendee_description_layout) View attendeeDescriptionLayout;
    @BindView(R.id.badge_name) TextView badgeName;
    @BindView(R.id.badge_position_and_company) TextView badgePositionAndCompany;
    @BindView(R.id.badge_icon) RoundedImageView badgeIcon;
    @BindView(R.id.badge_layout) View badgeLayout;
    @BindView(R.id.time) TextView time;

    protected int avatarSize;
    protected AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> avatarHelper;

    public TimeLineHeaderViewHolder(BaseSocialContentAdapter adapter,
                                    AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> helper,
                                    View itemView) {
        super(adapter, itemView);

        // Avatar size in pixels from 56dp, passed to the helper when building the fallback
        // drawable.
        avatarSize = Utils.dipToPixels(itemView.getContext(), 56);
        avatarHelper = helper;
    }

    public void bindView(AbstractTimeLineContentEntry entry, Context context) {
        // The base bind gets a null item; this overload works from the entry instead.
        super.bindView(null, context);

        bindExtras();

        time.setText(Utils.getRelativeTimeSpanString(entry.createdAt.getTime(), context));

        // onErrorReturn ends a failing stream with null, which filter drops, so the header keeps
        // what it showed; logHeaderError then sees only exceptions thrown while filling the
        // header.
        addSubscription(getBaseSocialContentAdapter()
                .mReactiveDataFacade
                .getAttendeeUpdates(entry.owner.id)
                .onErrorReturn(throwable -> null)
                .filter(RxUtils.notNull)
                .startWith(entry.owner)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(attendee -> onAttendeeLoaded(context, attendee),
                        TimeLineHeaderViewHolder::logHeaderError)
        );
    }

    final void onAttendeeLoaded(Context context, Attendee attendee) {
        fillHeaderViewWithData(attendee, context);
    }

    static void logHeaderError(Throwable t) {
        timber.log.Timber.e(t, "Problem to fill header view with data");
    }

    protected void bindExtras() {
        /* do nothing here */
    }

    private void fillHeaderViewWithData(Attendee attendee, Context context) {
        loadAvatar(attendee, context);

        // attendee.badge.attrs must be non-null here; the name is set even when it is empty.
        badgeName.setText(attendee.badge.attrs.name);

        String position = attendee.badge.attrs.position;
        String company = attendee.badge.attrs.company;

        boolean hideProfilePosition = ((TimeLineAdapter) getBaseSocialContentAdapter()).getHideProfilePosition();
        boolean hideProfileCompany = ((TimeLineAdapter) getBaseSocialContentAdapter()).getHideProfileCompany();

        // The line shows when company or position is non-empty and not hidden; otherwise it is set
        // to GONE.
        if (
                (
                        !(TextUtils.isEmpty(company) || hideProfileCompany)
                )
                        ||
                        (
                                !(TextUtils.isEmpty(position) || hideProfilePosition)
                        )
                ) {
            // If company is unusable, position shows alone; if position is unusable, company
            // shows; if both are usable, they go through position_at_company. E.g. position
            // Engineer with company hidden by settings shows just Engineer.
            if (TextUtils.isEmpty(company) || hideProfileCompany) {
                badgePositionAndCompany.setText(position);
            } else if (TextUtils.isEmpty(position) || hideProfilePosition) {
                badgePositionAndCompany.setText(company);
            } else {
                String positionAtCompany = Utils.getText(context, R.string.position_at_company, position, company);
                badgePositionAndCompany.setText(positionAtCompany);
            }
            badgePositionAndCompany.setVisibility(View.VISIBLE);
        } else {
            badgePositionAndCompany.setVisibility(View.GONE);
        }
    }

    protected void loadAvatar(Attendee attendee, Context context) {
        String avatarLocation = attendee.badge.attrs.icon;
        // The fallback drawable is built from the badge before loading, then handed to
        // loadAvatarOrDefault with the icon location.
        BitmapDrawable fallbackDrawable = avatarHelper.getAvatarDrawable(context, this, badgeIcon, attendee.badge, avatarSize);
        AvatarUtils.loadAvatarOrDefault(context, avatarLocation, badgeIcon, fallbackDrawable);
    }

}
