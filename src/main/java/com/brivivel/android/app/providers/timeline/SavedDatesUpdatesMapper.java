/*
 * Func1 bound to one TimeLineCustomItemsProvider that passes each emitted key, cast to String, to
 * its getSavedDatesUpdates and returns the result.
 */
package com.brivivel.android.app.providers.timeline;

final class SavedDatesUpdatesMapper implements rx.functions.Func1 {

    private final TimeLineCustomItemsProvider timeLineCustomItemsProvider;

    private SavedDatesUpdatesMapper(TimeLineCustomItemsProvider timeLineCustomItemsProvider) {
        this.timeLineCustomItemsProvider = timeLineCustomItemsProvider;
    }

    public static rx.functions.Func1 create(TimeLineCustomItemsProvider timeLineCustomItemsProvider) {
        return new SavedDatesUpdatesMapper(timeLineCustomItemsProvider);
    }

    @Override
    public Object call(Object key) {
        // Non-String keys fail the cast; null passes through as null.
        return timeLineCustomItemsProvider.getSavedDatesUpdates((String) key);
    }
}
