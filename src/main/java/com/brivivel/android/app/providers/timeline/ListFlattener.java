package com.brivivel.android.app.providers.timeline;

import java.util.List;

/**
 * Stateless adapter that casts the value to List before handing it to flattenList.
 */
final class ListFlattener implements rx.c.e_2 {

    private static final ListFlattener INSTANCE = new ListFlattener();

    private ListFlattener() {
    }

    public static rx.c.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object observables) {
        return TimeLineAgregator.flattenList((List) observables);
    }
}
