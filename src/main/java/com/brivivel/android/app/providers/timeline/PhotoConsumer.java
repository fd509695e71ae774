package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.TimeLinePhoto;

/**
 * Side-effect-only consumer that passes each emitted TimeLinePhoto to removePhotoEdit; it
 * returns nothing to the stream.
 */
final class PhotoConsumer implements rx.functions.Action1 {

    private final LocalTimelineManager localTimelineManager;

    private PhotoConsumer(LocalTimelineManager localTimelineManager) {
        this.localTimelineManager = localTimelineManager;
    }

    public static rx.functions.Action1 create(LocalTimelineManager localTimelineManager) {
        return new PhotoConsumer(localTimelineManager);
    }

    @Override
    public void call(Object timeLinePhoto) {
        localTimelineManager.removePhotoEdit((TimeLinePhoto) timeLinePhoto);
    }
}
