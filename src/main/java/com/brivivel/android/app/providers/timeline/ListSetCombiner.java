/*
 * Shared, stateless Func2 that passes a List and a Set, in that order, to
 * TimeLineAgregator.combineListWithSet and returns its result.
 */
package com.brivivel.android.app.providers.timeline;

import java.util.List;
import java.util.Set;

final class ListSetCombiner implements rx.functions.Func2 {

    private static final ListSetCombiner INSTANCE = new ListSetCombiner();

    private ListSetCombiner() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object list, Object set) {
        return TimeLineAgregator.combineListWithSet((List) list, (Set) set);
    }
}
