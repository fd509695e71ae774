package com.brivivel.android.app.adapters.timeline;

import android.content.Context;

import rx.functions.Action1;

/**
 * Error callback that hands a failure to unhide back to the view holder, along
 * with the context it needs to report it.
 */
final class TimelineErrorAction implements Action1<Throwable> {

    private final ContentViewHolder holder;
    private final Context context;

    private TimelineErrorAction(ContentViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    public static Action1<Throwable> create(ContentViewHolder holder, Context context) {
        return new TimelineErrorAction(holder, context);
    }

    @Override
    public void call(Throwable throwable) {
        holder.onUnhideError(context, throwable);
    }
}
