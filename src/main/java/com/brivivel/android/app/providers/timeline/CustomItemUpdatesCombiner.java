/*
 * Func2 bound to one TimeLineCustomItemsProvider that hands a Profile and a Map of custom items to
 * its customItemUpdates and returns the result.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.profile.Profile;

import java.util.Map;

final class CustomItemUpdatesCombiner implements rx.functions.Func2 {

    private final TimeLineCustomItemsProvider timeLineCustomItemsProvider;

    private CustomItemUpdatesCombiner(TimeLineCustomItemsProvider timeLineCustomItemsProvider) {
        this.timeLineCustomItemsProvider = timeLineCustomItemsProvider;
    }

    public static rx.functions.Func2 create(TimeLineCustomItemsProvider timeLineCustomItemsProvider) {
        return new CustomItemUpdatesCombiner(timeLineCustomItemsProvider);
    }

    @Override
    public Object call(Object profile, Object customItems) {
        // The Profile must come first and the Map second; swapping them fails the casts with
        // ClassCastException.
        return timeLineCustomItemsProvider.customItemUpdates((Profile) profile, (Map) customItems);
    }
}
