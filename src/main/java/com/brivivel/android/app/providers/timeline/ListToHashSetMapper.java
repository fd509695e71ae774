/*
 * Shared, stateless Func1 that copies each emitted List into a new HashSet.
 */
package com.brivivel.android.app.providers.timeline;

import java.util.HashSet;
import java.util.List;

final class ListToHashSetMapper implements rx.functions.Func1 {

    private static final ListToHashSetMapper INSTANCE = new ListToHashSetMapper();

    private ListToHashSetMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object list) {
        // Duplicates collapse and order is lost, so [a, b, a] gives {a, b}; a null list throws
        // NullPointerException.
        return new HashSet<>((List) list);
    }
}
