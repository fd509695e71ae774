/*
 * Shared, stateless Func1 that hands each emitted List to TimeLineAgregator.flattenList and
 * returns its result; non-List values fail the cast.
 */
package com.brivivel.android.app.providers.timeline;

import java.util.List;

final class ListFlattener implements rx.functions.Func1 {

    private static final ListFlattener INSTANCE = new ListFlattener();

    private ListFlattener() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object lists) {
        return TimeLineAgregator.flattenList((List) lists);
    }
}
