package com.brivivel.android.app.providers.timeline;

import java.util.List;

/**
 * Captures a manager and a callback function; each emitted list of items is passed,
 * together with that callback, to buildItems.
 */
final class GroupedItemsMapper implements rx.functions.Func1 {

    private final LocalTimelineManager localTimelineManager;
    private final rx.functions.Func1 callback;

    private GroupedItemsMapper(LocalTimelineManager localTimelineManager, rx.functions.Func1 callback) {
        this.localTimelineManager = localTimelineManager;
        this.callback = callback;
    }

    public static rx.functions.Func1 create(
            LocalTimelineManager localTimelineManager,
            rx.functions.Func1 callback) {
        return new GroupedItemsMapper(localTimelineManager, callback);
    }

    @Override
    public Object call(Object items) {
        return localTimelineManager.buildItems(callback, (List) items);
    }
}
