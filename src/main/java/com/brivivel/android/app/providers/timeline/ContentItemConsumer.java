/*
 * Action1 that holds a Func1 and, for each emitted content item, calls
 * LocalTimelineManager.replaceBadges with that function and the item, returning nothing to the
 * stream.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

final class ContentItemConsumer implements rx.functions.Action1 {

    private final rx.functions.Func1 mapper;

    private ContentItemConsumer(rx.functions.Func1 mapper) {
        this.mapper = mapper;
    }

    public static rx.functions.Action1 create(rx.functions.Func1 mapper) {
        return new ContentItemConsumer(mapper);
    }

    @Override
    public void call(Object contentItem) {
        LocalTimelineManager.replaceBadges(mapper, (AbstractTimeLineContentItem) contentItem);
    }
}
