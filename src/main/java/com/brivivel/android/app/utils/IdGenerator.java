/*
 * Stable long ids for a list adapter: each distinct key (an item's string id) gets the next
 * number the first time it is seen, and the same number ever after.
 */
package com.brivivel.android.app.utils;

import java.util.HashMap;
import java.util.Map;

public class IdGenerator<T> {

    private final Map<T, Long> ids = new HashMap<>();

    public long getId(T key) {
        Long id = ids.get(key);
        if (id == null) {
            id = (long) ids.size();
            ids.put(key, id);
        }
        return id;
    }
}
