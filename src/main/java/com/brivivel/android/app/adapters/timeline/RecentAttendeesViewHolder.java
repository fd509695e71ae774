/*
 * The attendees who joined lately, as a row of avatars; an avatar opens that attendee's profile.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeListResponse;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Unlike most rows, it loads its data itself: every bind asks the social provider again. The
 * avatars of an earlier bind stay on screen until the new answer replaces them, and a failed load
 * is only logged.
 */
public class RecentAttendeesViewHolder extends TimelineViewHolder {

    protected final LinearLayout attendeesView;
    private final int avatarSize;

    public RecentAttendeesViewHolder(BaseSocialContentAdapter adapter, ViewGroup parent) {
        super(adapter, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_recent_attendees, parent, false));
        attendeesView = (LinearLayout) itemView.findViewById(R.id.recent_attendees_container);
        // Read once per holder; the same size sets each avatar's layout box and the size it is
        // loaded at.
        avatarSize = itemView.getResources().getDimensionPixelSize(R.dimen.avatar_size);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        // Kept as a subscription, so a rebind or recycle drops a pending answer before it can fill
        // a row that now shows something else.
        addSubscription(getBaseSocialContentAdapter().mSocialProvider.recentAttendees()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showAttendees(context, response),
                        e -> timber.log.Timber.w(e, "can not load recent attendees")));
    }

    final void showAttendees(Context context, AttendeeListResponse response) {
        // Emptied first, so a second answer replaces the avatars instead of adding to them.
        attendeesView.removeAllViews();
        int margin = Utils.dipToPixels(context, 4);
        for (Attendee attendee : Utils.emptyIfNull(response.items)) {
            // Avatars are drawn from the badge, so attendees without one are left out: five
            // attendees, two of them without badges, give three avatars.
            if (attendee.badge == null) {
                continue;
            }
            ImageView avatar = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            params.rightMargin = margin;
            attendeesView.addView(avatar, params);
            AvatarUtils.loadAvatarForBadge(context, attendee.badge, avatar, avatarSize);
            // Each listener captures its own attendee, so a tap opens the profile of the avatar
            // that was tapped.
            avatar.setOnClickListener(v -> openProfile(attendee));
        }
    }

    final void openProfile(Attendee attendee) {
        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                .switchContent(new AttendeeProfileFragmentBuilder(attendee.id).build());
    }
}
