package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.TimeLinePost;

/**
 * Side-effect-only consumer that passes each emitted TimeLinePost to removePostFake; it
 * returns nothing to the stream.
 */
final class PostConsumer implements rx.functions.Action1 {

    private final LocalTimelineManager localTimelineManager;

    private PostConsumer(LocalTimelineManager localTimelineManager) {
        this.localTimelineManager = localTimelineManager;
    }

    public static rx.functions.Action1 create(LocalTimelineManager localTimelineManager) {
        return new PostConsumer(localTimelineManager);
    }

    @Override
    public void call(Object post) {
        localTimelineManager.removePostFake((TimeLinePost) post);
    }
}
