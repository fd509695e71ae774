/*
 * Feeds timeline items to a list: swap filters out hidden items, applies stored poll vote times
 * and passes the result to the base adapter, while onCreateViewHolder turns each
 * TimeLineItem.EntryType ordinal into a holder and onBindViewHolder binds rows and slides in ones
 * not seen before. Hub settings update two hide flags, which header holders read through the
 * getters. The unfiltered list is kept, so getFirstId and getLastId also see items that filtering
 * removed.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.adapters.timeline.ads.AdsViewHolder;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileHost;
import com.brivivel.android.app.model.requestademo.HubSettings;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.IdGenerator;
import com.brivivel.android.app.utils.Utils;

import java.util.Collections;
import java.util.List;

public class TimeLineAdapter extends BaseSocialContentAdapter {

    /**
     * Turns each item's string id into the long that getItemId returns; the field is never
     * replaced, so one generator serves every swap.
     */
    private IdGenerator<String> mIdGenerator = new IdGenerator<>();
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    private boolean hideProfilePosition;
    private boolean hideProfileCompany;
    private int animationDistance;

    /**
     * Null unless the container also implements AttendeeProfileHost; LikeReplyStoryViewHolder
     * receives it either way.
     */
    private AttendeeProfileHost attendeeProfileHost;

    protected final SocialAdapterContainer container;

    /**
     * Unfiltered list from the last swap, empty before the first one, so the id lookups return
     * null instead of failing.
     */
    private List<TimeLineItem> allItems = Collections.emptyList();

    public TimeLineAdapter(SocialAdapterContainer container) {
        super(container);
        container.getBaseActivity().getAppStageComponent().inject(this);
        this.container = container;

        if (this.container instanceof AttendeeProfileHost) {
            attendeeProfileHost = (AttendeeProfileHost) this.container;
        }

        setHasStableIds(true);

        animationDistance = Utils.dipToPixels(container.getBaseActivity(), 100);

        // Both hide flags stay false until the first HubSettings arrives, so position and company
        // are shown until then.
        mHubSettingsReactiveDataset.getUpdates()
                .subscribe(this::onHubSettingsChanged);
    }

    void onHubSettingsChanged(HubSettings hubSettings) {
        hideProfileCompany = hubSettings.hideProfileCompany;
        hideProfilePosition = hubSettings.hideProfilePosition;
    }

    @Override
    public long getItemId(int position) {
        return mIdGenerator.getId(getItem(position).getId());
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Reverses getItemViewType, which returns the enum ordinal.
        TimeLineItem.EntryType entryType = TimeLineItem.EntryType.values()[type];
        TimelineViewHolder holder;
        switch (entryType) {
            case POST:
                holder = new PostViewHolder(this, avatarHoldersHelper,  parent);
                break;
            case PHOTO:
                holder = new PhotoViewHolder(this, avatarHoldersHelper,  parent);
                break;
            case PHOTO_GROUP:
                holder = new PhotoGroupViewHolder(this,
                        avatarHoldersHelper, parent);
                break;
            case QUICK_POLL_QUESTION:
                holder = new PollQuestionTimeLineViewHolder(this, parent);
                break;
            case QUICK_POLL_THANKS:
                holder = new PollThanksTimeLineViewHolder(this, parent);
                break;
            case QUICK_POLL_RESULT:
                holder = new PollResultsTimeLineViewHolder(this, parent);
                break;
            case LIKE_STORY:
            case REPLY_STORY:
                holder = new LikeReplyStoryViewHolder(this,
                        avatarHoldersHelper, attendeeProfileHost, parent);
                break;
            case LOGIN:
                holder = new TimelineLoginViewHolder(this, parent);
                break;
            case RECENT_ATTENDEES:
                holder = new RecentAttendeesViewHolder(this, parent);
                break;
            // All three sponsor types share AdsViewHolder, which receives entryType to tell them
            // apart.
            case SPONSOR_ADS_SESSION:
            case SPONSOR_ADS_SIMPLE:
            case SPONSOR_ADS_GALLERY:
                holder = new AdsViewHolder(this, avatarHoldersHelper, parent, entryType);
                break;
            default:
                timber.log.Timber.e("returning null for %s, be ready to crash", entryType);
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        holder.bindView(getItem(position), getContext());
        // Only rows past every earlier bind animate: each starts animationDistance below its place
        // and moves to 0. E.g. after binding 0 to 5, rebinding 3 skips the slide and binding 6
        // animates.
        if (position > lastPosition) {
            lastPosition = position;
            android.support.v4.view.ViewCompat.setTranslationY(holder.itemView, animationDistance);
            android.support.v4.view.ViewCompat.animate(holder.itemView).translationY(0).start();
        }
    }

    public boolean getHideProfilePosition() {
        return hideProfilePosition;
    }

    public boolean getHideProfileCompany() {
        return hideProfileCompany;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getTimeLineType().ordinal();
    }

    @Override
    public void onViewDetachedFromWindow(TimelineViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancel and zero the translation so a holder detached mid-slide is not reused with a
        // leftover offset.
        resetAnimation(holder);
    }

    @Override
    public void onViewRecycled(TimelineViewHolder holder) {
        super.onViewRecycled(holder);
        holder.releaseResources();
        resetAnimation(holder);
    }

    private void resetAnimation(TimelineViewHolder holder) {
        android.support.v4.view.ViewCompat.animate(holder.itemView).cancel();
        android.support.v4.view.ViewCompat.setTranslationY(holder.itemView, 0.0F);
    }

    @Override
    public void swap(List<TimeLineItem> entries) {
        allItems = entries;
        // Filtering depends on the current attendee id and the custom store; allItems keeps the
        // full list.
        List<TimeLineItem> filteredEntries = TimeLineAgregator.filterHidden(allItems, getMyAttendeeId(), getCustomStore());

        for (TimeLineItem item : filteredEntries) {
            fixVoteTimeIfPoll(item);
        }

        super.swap(filteredEntries);
    }

    private void fixVoteTimeIfPoll(TimeLineItem item) {
        if (item instanceof QuickPollTimeLineItem) {
            QuickPollTimeLineItem question = (QuickPollTimeLineItem) item;
            // Key is showCongratsFor: plus the poll entry id, e.g. showCongratsFor:42; a stored
            // Long overwrites votedAt on the item object itself, and a missing key leaves it
            // unchanged.
            Long overriddenVoteTime = (Long) getCustomStore().get("showCongratsFor:" + question.entry.id);
            if (overriddenVoteTime != null) {
                question.entry.votedAt = overriddenVoteTime;
            }
        }
    }

    public String getLastId() {
        // Walks the unfiltered list backwards, skipping non-content items; returns null if no
        // content item exists.
        for (int i = allItems.size() - 1; i >= 0; i--) {
            TimeLineItem item = allItems.get(i);
            if (item instanceof AbstractTimeLineContentItem) {
                return ((AbstractTimeLineContentItem) item).id;
            }
        }
        return null;
    }

    public String getFirstId() {
        // Same walk from the front, giving the first content item's id or null.
        for (int i = 0; i < allItems.size(); i++) {
            TimeLineItem item = allItems.get(i);
            if (item instanceof AbstractTimeLineContentItem) {
                return ((AbstractTimeLineContentItem) item).id;
            }
        }
        return null;
    }

}
