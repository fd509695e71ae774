package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * Stateless adapter mapping each content item to whether it is not failed, through
 * isNotFailed.
 */
final class ContentItemDisplayMapper implements rx.functions.Func1 {

    private static final ContentItemDisplayMapper INSTANCE = new ContentItemDisplayMapper();

    private ContentItemDisplayMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object contentItem) {
        return LocalTimelineManager.isNotFailed((AbstractTimeLineContentItem) contentItem);
    }
}
