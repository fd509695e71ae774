/*
 * Deferred supplier for Rx: call asks ContentViewHolder.getEntryHiddenStatus about the captured
 * entry each time it runs, not when create is called.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;

final class EntryCallable implements rx.functions.Func0 {

    private final AbstractTimeLineContentEntry entry;

    private EntryCallable(AbstractTimeLineContentEntry entry) {
        this.entry = entry;
    }

    public static rx.functions.Func0 create(AbstractTimeLineContentEntry entry) {
        return new EntryCallable(entry);
    }

    @Override
    public Object call() {
        return ContentViewHolder.getEntryHiddenStatus(entry);
    }
}
