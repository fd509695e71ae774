package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;

/**
 * Side-effect-only consumer that passes each emitted display group to removeGroupFake; it
 * returns nothing to the stream.
 */
final class DisplayGroupConsumer implements rx.functions.Action1 {

    private final LocalTimelineManager localTimelineManager;

    private DisplayGroupConsumer(LocalTimelineManager localTimelineManager) {
        this.localTimelineManager = localTimelineManager;
    }

    public static rx.functions.Action1 create(LocalTimelineManager localTimelineManager) {
        return new DisplayGroupConsumer(localTimelineManager);
    }

    @Override
    public void call(Object group) {
        localTimelineManager.removeGroupFake((TimeLineDisplayGroup) group);
    }
}
