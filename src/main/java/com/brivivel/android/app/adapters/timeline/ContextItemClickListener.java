/*
 * Turns a view click into ContentViewHolder.openPostDetailsIfNetwork, passing the context and item
 * captured by create together with the clicked view.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.View;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * View click with captured context and item; calls openPostDetailsIfNetwork with the clicked view.
 */
final class ContextItemClickListener implements View.OnClickListener {

    private final ContentViewHolder holder;
    private final Context context;
    private final AbstractTimeLineContentItem item;

    private ContextItemClickListener(ContentViewHolder holder,
                                     Context context,
                                     AbstractTimeLineContentItem item) {
        this.holder = holder;
        this.context = context;
        this.item = item;
    }

    public static View.OnClickListener create(ContentViewHolder holder,
                                                                Context context,
                                                                AbstractTimeLineContentItem item) {
        return new ContextItemClickListener(holder, context, item);
    }

    @Override
    public void onClick(View v) {
        // The context used is the one stored at creation, not v.getContext(), so the call receives
        // the same context on every click.
        holder.openPostDetailsIfNetwork(context, item, v);
    }
}
