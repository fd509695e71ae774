package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;

import rx.functions.Action1;

/**
 * Success callback that passes a fetched video URL to the view holder together with the timeline
 * entry it belongs to.
 */
final class TimelineEntryAction implements Action1<String> {

    private final ContentViewHolder holder;
    private final AbstractTimeLineContentEntry entry;

    private TimelineEntryAction(ContentViewHolder holder, AbstractTimeLineContentEntry entry) {
        this.holder = holder;
        this.entry = entry;
    }

    public static Action1<String> create(ContentViewHolder holder, AbstractTimeLineContentEntry entry) {
        return new TimelineEntryAction(holder, entry);
    }

    @Override
    public void call(String videoUrl) {
        // The entry is captured at creation, so the URL is always matched to the entry that asked
        // for it.
        holder.onUnhideSuccess(entry, videoUrl);
    }
}
