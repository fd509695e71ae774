/*
 * Func1 that looks up each emitted key, cast to String, through
 * TimeLineCustomItemsProvider.customItem against one Map captured at creation.
 */
package com.brivivel.android.app.providers.timeline;

import java.util.Map;

final class CustomItemByKeyMapper implements rx.functions.Func1 {

    private final TimeLineCustomItemsProvider timeLineCustomItemsProvider;
    /**
     * Stored as given, not copied, so each call passes customItem the same map object, including
     * later changes made to it.
     */
    private final Map customItems;

    private CustomItemByKeyMapper(TimeLineCustomItemsProvider timeLineCustomItemsProvider, Map customItems) {
        this.timeLineCustomItemsProvider = timeLineCustomItemsProvider;
        this.customItems = customItems;
    }

    public static rx.functions.Func1 create(TimeLineCustomItemsProvider timeLineCustomItemsProvider, Map customItems) {
        return new CustomItemByKeyMapper(timeLineCustomItemsProvider, customItems);
    }

    @Override
    public Object call(Object savedDateItemKey) {
        return timeLineCustomItemsProvider.customItem(customItems, (String) savedDateItemKey);
    }
}
