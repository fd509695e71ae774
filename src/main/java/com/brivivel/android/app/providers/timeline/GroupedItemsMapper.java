package com.brivivel.android.app.providers.timeline;

import java.util.List;

/**
 * Captures a manager and a callback function; each emitted list of grouped observables is passed,
 * together with that callback, to getGroupedItems.
 */
final class GroupedItemsMapper implements rx.c.e_2 {

    private final LocalTimelineManager localTimelineManager;
    private final rx.c.e_2 callback;

    private GroupedItemsMapper(LocalTimelineManager localTimelineManager, rx.c.e_2 callback) {
        this.localTimelineManager = localTimelineManager;
        this.callback = callback;
    }

    public static rx.c.e_2 create(
            LocalTimelineManager localTimelineManager,
            rx.c.e_2 callback) {
        return new GroupedItemsMapper(localTimelineManager, callback);
    }

    @Override
    public Object call(Object groupedObservables) {
        return localTimelineManager.getGroupedItems(callback, (List) groupedObservables);
    }
}
