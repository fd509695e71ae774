/*
 * Bridges Utils.ClickSpan clicks to ContentViewHolder.openPostDetailsFromCount; because the span's
 * onClick takes no arguments, the entry and item it needs are fixed in the fields when create
 * runs.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.utils.Utils;

/**
 * Span click for text that refers to an entry; passes the captured entry and item to
 * openPostDetailsFromCount.
 */
final class EntryClickSpanListener implements Utils.ClickSpan.OnClickListener {

    private final ContentViewHolder holder;
    private final AbstractTimeLineContentEntry entry;
    private final AbstractTimeLineContentItem item;

    private EntryClickSpanListener(ContentViewHolder holder,
                                   AbstractTimeLineContentEntry entry,
                                   AbstractTimeLineContentItem item) {
        this.holder = holder;
        this.entry = entry;
        this.item = item;
    }

    /**
     * Each call builds a separate instance, so spans for different entries never share captured
     * state.
     */
    public static Utils.ClickSpan.OnClickListener create(ContentViewHolder holder,
                                                           AbstractTimeLineContentEntry entry,
                                                           AbstractTimeLineContentItem item) {
        return new EntryClickSpanListener(holder, entry, item);
    }

    @Override
    public void onClick() {
        // Unlike the view click listeners, no View reaches this call, so the holder receives only
        // the entry and item.
        holder.openPostDetailsFromCount(entry, item);
    }
}
