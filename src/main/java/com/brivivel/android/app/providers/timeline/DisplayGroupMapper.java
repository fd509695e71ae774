package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;

/**
 * Holds one display group fixed at creation and compares it with each emitted group; the fixed group
 * is always the first argument.
 */
final class DisplayGroupMapper implements rx.functions.Func1 {

    private final TimeLineDisplayGroup displayGroup;

    private DisplayGroupMapper(TimeLineDisplayGroup displayGroup) {
        this.displayGroup = displayGroup;
    }

    public static rx.functions.Func1 create(TimeLineDisplayGroup group) {
        return new DisplayGroupMapper(group);
    }

    @Override
    public Object call(Object group) {
        return LocalTimelineManager.isSameGroupSent(displayGroup, (TimeLineDisplayGroup) group);
    }
}
