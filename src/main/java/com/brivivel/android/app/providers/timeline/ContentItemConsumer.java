package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * Side-effect-only consumer that applies the captured mapper to each content item; it returns
 * nothing to the stream.
 */
final class ContentItemConsumer implements rx.c.b_2 {

    private final rx.c.e_2 mapper;

    private ContentItemConsumer(rx.c.e_2 mapper) {
        this.mapper = mapper;
    }

    public static rx.c.b_2 create(rx.c.e_2 mapper) {
        return new ContentItemConsumer(mapper);
    }

    @Override
    public void call(Object contentItem) {
        LocalTimelineManager.consumeContentItem(mapper, (AbstractTimeLineContentItem) contentItem);
    }
}
