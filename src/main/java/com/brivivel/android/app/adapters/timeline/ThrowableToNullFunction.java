package com.brivivel.android.app.adapters.timeline;

/**
 * Stateless error mapper, so one shared instance serves every caller; it turns a throwable into
 * noAttendee's result.
 */
final class ThrowableToNullFunction implements rx.functions.Func1 {

    private ThrowableToNullFunction() {}

    private static final ThrowableToNullFunction INSTANCE = new ThrowableToNullFunction();

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object value) {
        return LikeReplyStoryViewHolder.noAttendee((Throwable) value);
    }
}
