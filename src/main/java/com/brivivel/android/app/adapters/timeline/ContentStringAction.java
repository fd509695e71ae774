/*
 * Adapts an Rx Action1 so that each String emission reaches ContentViewHolder.updateLikeCount
 * together with a fixed item and boolean.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * Delivers each emitted String to updateLikeCount together with the item and flag captured at
 * creation.
 */
final class ContentStringAction implements rx.functions.Action1 {

    private final ContentViewHolder holder;
    private final AbstractTimeLineContentItem item;
    /**
     * Holds the constructor argument v unchanged; it becomes the second argument of
     * updateLikeCount.
     */
    private final boolean flag;

    private ContentStringAction(ContentViewHolder holder,
                                AbstractTimeLineContentItem item,
                                boolean v) {
        this.holder = holder;
        this.item = item;
        this.flag = v;
    }

    public static rx.functions.Action1 create(ContentViewHolder holder,
                                               AbstractTimeLineContentItem item,
                                               boolean v) {
        return new ContentStringAction(holder, item, v);
    }

    @Override
    public void call(Object t1) {
        // The raw Object is cast to String, so the source must emit Strings; a null emission is
        // passed through as null.
        holder.updateLikeCount(item, flag, (String) t1);
    }
}
