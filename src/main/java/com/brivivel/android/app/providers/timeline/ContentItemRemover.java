/*
 * Action1 bound to one LocalTimelineManager that calls its removeSentCounterparts on each emitted
 * content item; it returns nothing to the stream, so it acts only through that manager call.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

final class ContentItemRemover implements rx.functions.Action1 {

    private final LocalTimelineManager localTimelineManager;

    private ContentItemRemover(LocalTimelineManager localTimelineManager) {
        this.localTimelineManager = localTimelineManager;
    }

    public static rx.functions.Action1 create(LocalTimelineManager localTimelineManager) {
        return new ContentItemRemover(localTimelineManager);
    }

    @Override
    public void call(Object item) {
        localTimelineManager.removeSentCounterparts((AbstractTimeLineContentItem) item);
    }
}
