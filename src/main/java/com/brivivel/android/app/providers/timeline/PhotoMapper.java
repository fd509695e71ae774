/*
 * Unlike the shared singletons, create builds a fresh mapper each time, since the manager
 * reference is per-instance state.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.TimeLinePhoto;

/**
 * Bound to one manager; maps each emitted TimeLinePhoto to the answer of
 * hasNewerEdit.
 */
final class PhotoMapper implements rx.functions.Func1 {

    /**
     * Stored as given; every call on this mapper goes to this same manager instance.
     */
    private final LocalTimelineManager localTimelineManager;

    private PhotoMapper(LocalTimelineManager localTimelineManager) {
        this.localTimelineManager = localTimelineManager;
    }

    public static rx.functions.Func1 create(LocalTimelineManager localTimelineManager) {
        return new PhotoMapper(localTimelineManager);
    }

    @Override
    public Object call(Object photo) {
        return localTimelineManager.hasNewerEdit((TimeLinePhoto) photo);
    }
}
