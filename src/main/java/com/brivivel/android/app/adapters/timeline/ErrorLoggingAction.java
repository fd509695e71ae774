/*
 * Rx error callback holding only a Context: each delivered value is cast to Throwable and passed
 * with that context to the static ContentViewHolder.reportLikeError.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;

final class ErrorLoggingAction implements rx.functions.Action1 {

    private final Context context;

    private ErrorLoggingAction(Context context) {
        this.context = context;
    }

    public static rx.functions.Action1 create(Context context) {
        return new ErrorLoggingAction(context);
    }

    @Override
    public void call(Object value) {
        ContentViewHolder.reportLikeError(context, (Throwable) value);
    }
}
