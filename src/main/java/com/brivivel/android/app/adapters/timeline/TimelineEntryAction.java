package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;

import rx.functions.Action1;

/**
 * Success callback of an unhide: passes the server's answer to the view holder with the timeline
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
    public void call(String result) {
        // The entry is captured at creation, so the answer is matched to the entry that asked
        // for it.
        holder.onUnhideSuccess(entry, result);
    }
}
