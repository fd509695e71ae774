/*
 * Orderings of feature data.
 */
package com.brivivel.android.app.utils;

import com.brivivel.android.app.model.features.items.InteractiveMap;

import java.util.Comparator;

public final class DataUtils {

    private DataUtils() {
    }

    /**
     * Interactive maps by priority, lowest first.
     */
    public static class PriorityComparator implements Comparator<InteractiveMap> {

        @Override
        public int compare(InteractiveMap lhs, InteractiveMap rhs) {
            // For example, priorities 2 and 5 give -1, which puts the map with priority 2 first.
            return lhs.priority < rhs.priority ? -1 : (lhs.priority == rhs.priority ? 0 : 1);
        }
    }
}
