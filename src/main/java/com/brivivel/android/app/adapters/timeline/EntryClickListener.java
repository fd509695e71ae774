/*
 * Turns a view click into ContentViewHolder.openPostDetailsFromReply, passing the entry and item
 * captured by create plus the clicked view.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * View click that calls openPostDetailsFromReply with the captured entry and item and the clicked
 * view.
 */
final class EntryClickListener implements View.OnClickListener {

    private final ContentViewHolder holder;
    private final AbstractTimeLineContentEntry entry;
    private final AbstractTimeLineContentItem item;

    private EntryClickListener(ContentViewHolder holder,
                               AbstractTimeLineContentEntry entry,
                               AbstractTimeLineContentItem item) {
        this.holder = holder;
        this.entry = entry;
        this.item = item;
    }

    /**
     * Returns a fresh listener on every call, so one set during a bind keeps that bind's entry and
     * item after the holder is rebound.
     */
    public static View.OnClickListener create(ContentViewHolder holder,
                                                       AbstractTimeLineContentEntry entry,
                                                       AbstractTimeLineContentItem item) {
        return new EntryClickListener(holder, entry, item);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is forwarded unchanged; the listener does not read it itself.
        holder.openPostDetailsFromReply(entry, item, v);
    }
}
