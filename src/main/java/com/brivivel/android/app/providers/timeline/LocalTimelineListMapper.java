package com.brivivel.android.app.providers.timeline;

import java.util.List;

/**
 * Bound to one LocalTimelineManager; each emitted value must be a List, passed to its
 * withFakeContent.
 */
final class LocalTimelineListMapper implements rx.functions.Func1 {

    private final LocalTimelineManager localTimelineManager;

    private LocalTimelineListMapper(LocalTimelineManager localTimelineManager) {
        this.localTimelineManager = localTimelineManager;
    }

    public static rx.functions.Func1 create(LocalTimelineManager localTimelineManager) {
        return new LocalTimelineListMapper(localTimelineManager);
    }

    @Override
    public Object call(Object items) {
        return localTimelineManager.withFakeContent((List) items);
    }
}
