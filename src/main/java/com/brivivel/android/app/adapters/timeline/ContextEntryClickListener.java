/*
 * Turns a view click into a ContentViewHolder.onLikeClicked call; the context, entry and item are
 * fixed when create runs, and only the clicked view comes from the event.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.View;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * View click that needs a Context too; passes the captured context, entry and item with the
 * clicked view to onLikeClicked.
 */
final class ContextEntryClickListener implements View.OnClickListener {

    private final ContentViewHolder holder;
    private final Context context;
    private final AbstractTimeLineContentEntry entry;
    private final AbstractTimeLineContentItem item;

    private ContextEntryClickListener(ContentViewHolder holder,
                                      Context context,
                                      AbstractTimeLineContentEntry entry,
                                      AbstractTimeLineContentItem item) {
        this.holder = holder;
        this.context = context;
        this.entry = entry;
        this.item = item;
    }

    /**
     * Each call returns a new listener, so one attached during a bind stays tied to that bind's
     * entry and item even if the same holder is rebound later.
     */
    public static View.OnClickListener create(ContentViewHolder holder,
                                                                    Context context,
                                                                    AbstractTimeLineContentEntry entry,
                                                                    AbstractTimeLineContentItem item) {
        return new ContextEntryClickListener(holder, context, entry, item);
    }

    @Override
    public void onClick(View v) {
        // The argument order matches onLikeClicked: context first and the clicked view last.
        holder.onLikeClicked(context, entry, item, v);
    }
}
