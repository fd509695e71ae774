/*
 * Rx error handler: create binds a ContentViewHolder and a Context, and call casts each delivered
 * value to Throwable before passing both to onHideError; a value that is not a Throwable raises
 * ClassCastException.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;

/**
 * Error callback that passes the throwable to the holder's onHideError with a fixed
 * context.
 */
final class ContentErrorAction implements rx.functions.Action1 {

    private final ContentViewHolder holder;
    private final Context context;

    private ContentErrorAction(ContentViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    public static rx.functions.Action1 create(ContentViewHolder holder,
                                                       Context context) {
        return new ContentErrorAction(holder, context);
    }

    @Override
    public void call(Object value) {
        holder.onHideError(context, (Throwable) value);
    }
}
