/*
 * The one instance is created at class load and returned by getInstance on every call; the private
 * constructor blocks any other.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;

/**
 * Stateless predicate wrapper around hasContent; the input must be an
 * AbstractTimeLineContentItem.
 */
final class ContentItemFilter implements rx.functions.Func1 {

    private static final ContentItemFilter INSTANCE = new ContentItemFilter();

    private ContentItemFilter() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object contentItem) {
        // A null item passes the cast and reaches hasContent as null.
        return LocalTimelineManager.hasContent((AbstractTimeLineContentItem) contentItem);
    }
}
