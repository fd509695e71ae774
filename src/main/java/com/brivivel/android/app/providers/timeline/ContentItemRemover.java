package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * Side-effect-only consumer that asks the captured manager to remove each emitted item; the input
 * must be an AbstractTimeLineContentItem.
 */
final class ContentItemRemover implements rx.c.b_2 {

    private final LocalTimelineManager localTimelineManager;

    private ContentItemRemover(LocalTimelineManager localTimelineManager) {
        this.localTimelineManager = localTimelineManager;
    }

    public static rx.c.b_2 create(LocalTimelineManager localTimelineManager) {
        return new ContentItemRemover(localTimelineManager);
    }

    @Override
    public void call(Object item) {
        localTimelineManager.removeOldItem((AbstractTimeLineContentItem) item);
    }
}
