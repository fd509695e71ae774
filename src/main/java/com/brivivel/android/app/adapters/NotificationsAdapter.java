/*
 * The notification center's list: who liked or commented on the user's post or photo, or a
 * message's title and text (a fixed text when it has neither), under a sticky header per event
 * (the app's name in a single-event app); notifications not yet read (no read mark in the
 * briefcase) are shown in bold.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.model.attendee.AbstractStory;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.briefcase.NotificationReadBriefcase;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AvatarUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * swap() sets the list, the event groups and the read marks. getCustomView fills each row, while
 * getHeaderView and getHeaderId let the sticky header list group the rows by event.
 */
public class NotificationsAdapter extends AbstractCustomViewAdapter<Notification>
        implements StickyListHeadersAdapter {

    private final Context context;
    private final AppMetadataHelper appMetadataHelper;
    private final BriefcaseHelper briefcaseHelper;
    private final LayoutInflater inflater;
    private final int avatarSize;

    private List<Notification> items = Collections.emptyList();
    /**
     * An event id mapped to the group number used as its header id.
     */
    private Map<String, Integer> events = Collections.emptyMap();
    /**
     * Ids of notifications that had a read mark in the briefcase at the last swap; marks added
     * later only show after the next swap.
     */
    private Set<String> readIds = Collections.emptySet();

    public NotificationsAdapter(Context context, AppMetadataHelper appMetadataHelper,
                                BriefcaseHelper briefcaseHelper) {
        this.context = context;
        this.appMetadataHelper = appMetadataHelper;
        this.briefcaseHelper = briefcaseHelper;
        inflater = LayoutInflater.from(context);
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
    }

    /**
     * events maps an event's id to the number its notifications are grouped under; the read
     * marks are taken from the briefcase as it is now.
     */
    public void swap(List<Notification> notifications, Map<String, Integer> events) {
        items = notifications != null ? notifications : Collections.emptyList();
        this.events = events != null ? events : Collections.emptyMap();
        final Set<String> read = new HashSet<>();
        // toBlocking().first() blocks the calling thread until the briefcase observable emits, and
        // throws if it completes without a value. Only NotificationReadBriefcase entries in that
        // first emission count.
        for (Object item : briefcaseHelper.getBriefcaseObservable().toBlocking().first()) {
            if (item instanceof NotificationReadBriefcase) {
                read.add(((NotificationReadBriefcase) item).id);
            }
        }
        readIds = read;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Notification getItem(int position) {
        return items.get(position);
    }

    @Override
    protected View getCustomView(int position, View convertView, ViewGroup parent) {
        // A reused row is filled again in full, so nothing from its last notification stays.
        final View view = convertView != null ? convertView
                : inflater.inflate(R.layout.adapter_item_notification, parent, false);
        final ImageView photoImageView = (ImageView) view.findViewById(R.id.photo_image_view);
        final TextView textView = (TextView) view.findViewById(R.id.text);

        final Notification notification = getItem(position);
        // Stories with an entry read as a like or a comment by their actor; anything else shows
        // its own title and text.
        if (notification instanceof AbstractStory && ((AbstractStory) notification).entry != null) {
            final AbstractStory.StoryEntry entry = ((AbstractStory) notification).entry;
            final Attendee actor = entry.actor;
            // Without an actor name the row uses no_name, and without an actor badge it shows the
            // placeholder image.
            final String name = actor != null && actor.badge != null && actor.badge.attrs != null
                    && actor.badge.attrs.name != null ? actor.badge.attrs.name : context.getString(R.string.no_name);
            final boolean photo = entry.target instanceof TimeLinePhotoContentEntry;
            // There are four texts: like or comment, on a photo or on a post. Any story that is
            // not a LikeStory uses the comment texts; for example, a LikeStory on a
            // TimeLinePhotoContentEntry gives s_liked_a_photo.
            final int textRes = notification instanceof LikeStory
                    ? (photo ? R.string.s_liked_a_photo : R.string.s_liked_a_post)
                    : (photo ? R.string.s_commented_on_a_photo : R.string.s_commented_on_a_post);
            textView.setText(context.getString(textRes, name));
            if (actor != null && actor.badge != null) {
                AvatarUtils.loadAvatarForBadge(context, actor.badge, photoImageView, avatarSize);
            } else {
                photoImageView.setImageResource(R.drawable.avatar_placeholder);
            }
        } else {
            // Title and text are joined by a line break when both are present, so title "Update"
            // and text "Room 2" give "Update\nRoom 2". Otherwise the one that is present is shown.
            final String message = TextUtils.isEmpty(notification.title) ? notification.text
                    : TextUtils.isEmpty(notification.text) ? notification.title : notification.title + "\n" + notification.text;
            textView.setText(TextUtils.isEmpty(message) ? context.getString(R.string.new_notification) : message);
            photoImageView.setImageResource(R.drawable.avatar_placeholder);
        }
        // The typeface is set on every bind, in both cases, so a reused row that was bold turns
        // back to normal once its notification is read.
        textView.setTypeface(null, readIds.contains(notification.id) ? Typeface.NORMAL : Typeface.BOLD);
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final TextView header = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.guide_section_header, parent, false));
        final String event = getItem(position).event;
        // In a single-event app, or for a notification without an event, the header shows the
        // application's name.
        header.setText(appMetadataHelper.isSingle() || event == null
                ? appMetadataHelper.getApplicationName() : event);
        return header;
    }

    /**
     * Notifications of one event share a header; an event missing from the map is grouped by its
     * id.
     */
    @Override
    public long getHeaderId(int position) {
        // In a single-event app all rows share the one header with id 0.
        if (appMetadataHelper.isSingle()) {
            return 0;
        }
        final String event = getItem(position).event;
        final Integer group = event != null ? events.get(event) : null;
        // A mapped event uses its group number. An unmapped one uses its hash plus 2^32, which is
        // always above Integer.MAX_VALUE and so never equals a group number; a null event gives
        // 4294967296.
        return group != null ? group : (event != null ? event.hashCode() : 0) + (1L << 32);
    }
}
