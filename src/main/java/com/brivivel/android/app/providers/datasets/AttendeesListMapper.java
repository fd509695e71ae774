/*
 * Passes each incoming List to AttendeesReactiveDataset.mergePages and returns its result, using
 * one shared instance because the mapper keeps no state.
 */
package com.brivivel.android.app.providers.datasets;

import java.util.List;

final class AttendeesListMapper implements rx.functions.Func1 {

    private static final AttendeesListMapper INSTANCE = new AttendeesListMapper();

    private AttendeesListMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object list) {
        return AttendeesReactiveDataset.mergePages((List) list);
    }
}
