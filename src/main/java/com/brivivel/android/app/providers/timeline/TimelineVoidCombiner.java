/*
 * Shared, stateless Func2 that passes a List and a Void to LocalTimelineManager.keepList and
 * returns its result.
 */
package com.brivivel.android.app.providers.timeline;

import java.util.List;

final class TimelineVoidCombiner implements rx.functions.Func2 {

    private static final TimelineVoidCombiner INSTANCE = new TimelineVoidCombiner();

    private TimelineVoidCombiner() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object items, Object localChange) {
        // Since Void has no usable instances, the second value is in practice null; a non-null
        // value of another type fails the cast.
        return LocalTimelineManager.keepList((List) items, (Void) localChange);
    }
}
