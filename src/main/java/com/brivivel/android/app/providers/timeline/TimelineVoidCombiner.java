package com.brivivel.android.app.providers.timeline;

import java.util.List;

/**
 * Only the first argument carries data; the second is typed Void and merely signals when to
 * combine.
 */
final class TimelineVoidCombiner implements rx.c.f_2 {

    private static final TimelineVoidCombiner INSTANCE = new TimelineVoidCombiner();

    private TimelineVoidCombiner() {
    }

    public static rx.c.f_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object displayGroups1, Object localGroups) {
        return LocalTimelineManager.combineTimeline((List) displayGroups1, (Void) localGroups);
    }
}
