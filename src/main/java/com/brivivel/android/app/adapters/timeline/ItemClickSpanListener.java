/*
 * Bridges an argument-less Utils.ClickSpan click to ContentViewHolder.openLikesFromButton; the
 * item is the only data the call needs, so it is stored at creation.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.utils.Utils;

/**
 * Span click that sends the tap to openLikesFromButton for the captured item.
 */
final class ItemClickSpanListener implements Utils.ClickSpan.OnClickListener {

    private final ContentViewHolder holder;
    private final AbstractTimeLineContentItem item;

    private ItemClickSpanListener(ContentViewHolder holder, AbstractTimeLineContentItem item) {
        this.holder = holder;
        this.item = item;
    }

    public static Utils.ClickSpan.OnClickListener create(ContentViewHolder holder,
                                                                               AbstractTimeLineContentItem item) {
        return new ItemClickSpanListener(holder, item);
    }

    @Override
    public void onClick() {
        // No View is passed here, unlike ItemClickListener, which calls openLikesFromLikeView with
        // the clicked view.
        holder.openLikesFromButton(item);
    }
}
