/*
 * Packages one call to ContentViewHolder.likeOrUnlike as an Rx Action0, so it can be handed to
 * code that accepts only no-argument callbacks; all four references are fixed in the private
 * constructor, which is reached only through create.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * No-argument callback that calls likeOrUnlike with the entry, item and context captured when it
 * was created.
 */
final class ContentEntryAction implements rx.functions.Action0 {

    private final ContentViewHolder holder;
    private final AbstractTimeLineContentEntry entry;
    private final AbstractTimeLineContentItem item;
    private final Context context;

    private ContentEntryAction(ContentViewHolder holder,
                               AbstractTimeLineContentEntry entry,
                               AbstractTimeLineContentItem item, Context context) {
        this.holder = holder;
        this.entry = entry;
        this.item = item;
        this.context = context;
    }

    /**
     * Each call builds a new instance, so separate actions never share captured state.
     */
    public static rx.functions.Action0 create(ContentViewHolder holder,
                                               AbstractTimeLineContentEntry entry,
                                               AbstractTimeLineContentItem item, Context context) {
        return new ContentEntryAction(holder, entry, item, context);
    }

    @Override
    public void call() {
        // Uses the values captured at creation, so if the holder is rebound before this runs, the
        // older entry and item are still used.
        holder.likeOrUnlike(entry, item, context);
    }
}
