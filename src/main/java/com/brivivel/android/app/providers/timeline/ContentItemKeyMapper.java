package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * Stateless adapter that derives a key from each timeline content item through
 * LocalTimelineManager.itemId.
 */
final class ContentItemKeyMapper implements rx.functions.Func1 {

    private static final ContentItemKeyMapper INSTANCE = new ContentItemKeyMapper();

    private ContentItemKeyMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object contentItem) {
        return LocalTimelineManager.itemId((AbstractTimeLineContentItem) contentItem);
    }
}
