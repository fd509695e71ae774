/*
 * Turns a view click into ContentViewHolder.openLikesFromLikeView for the item captured by create,
 * adding the clicked view.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * View click that calls openLikesFromLikeView with the captured item and the clicked view.
 */
final class ItemClickListener implements View.OnClickListener {

    private final ContentViewHolder holder;
    private final AbstractTimeLineContentItem item;

    private ItemClickListener(ContentViewHolder holder, AbstractTimeLineContentItem item) {
        this.holder = holder;
        this.item = item;
    }

    public static View.OnClickListener create(ContentViewHolder holder,
                                                                               AbstractTimeLineContentItem item) {
        return new ItemClickListener(holder, item);
    }

    @Override
    public void onClick(View v) {
        // Only the item is captured, so the listener opens likes for that same item whichever
        // entry the holder binds later.
        holder.openLikesFromLikeView(item, v);
    }
}
