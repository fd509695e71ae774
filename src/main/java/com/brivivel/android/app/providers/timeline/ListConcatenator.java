/*
 * Shared, stateless Func2 that passes two emitted lists, in their given order, to
 * TimeLineAgregator.concatLists and returns its result.
 */
package com.brivivel.android.app.providers.timeline;

import java.util.List;

final class ListConcatenator implements rx.functions.Func2 {

    private static final ListConcatenator INSTANCE = new ListConcatenator();

    private ListConcatenator() {
    }

    public static rx.functions.Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object first, Object second) {
        return TimeLineAgregator.concatLists((List) first, (List) second);
    }
}
