package com.brivivel.android.app.providers.timeline;

import java.util.Map;

/**
 * Bound to one LocalTimelineManager; each emitted value must be a Map, passed to its
 * buildBadges.
 */
final class LocalTimelineMapMapper implements rx.functions.Func1 {

    private final LocalTimelineManager localTimelineManager;

    private LocalTimelineMapMapper(LocalTimelineManager localTimelineManager) {
        this.localTimelineManager = localTimelineManager;
    }

    public static rx.functions.Func1 create(LocalTimelineManager localTimelineManager) {
        return new LocalTimelineMapMapper(localTimelineManager);
    }

    @Override
    public Object call(Object displayGroupMap) {
        return localTimelineManager.buildBadges((Map) displayGroupMap);
    }
}
