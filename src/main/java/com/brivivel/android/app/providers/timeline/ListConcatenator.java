package com.brivivel.android.app.providers.timeline;

import java.util.List;

/**
 * Stateless combiner of two lists; argument order is passed through unchanged to concatLists.
 */
final class ListConcatenator implements rx.c.f_2 {

    private static final ListConcatenator INSTANCE = new ListConcatenator();

    private ListConcatenator() {
    }

    public static rx.c.f_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object objects, Object objects2) {
        return TimeLineAgregator.concatLists((List) objects, (List) objects2);
    }
}
