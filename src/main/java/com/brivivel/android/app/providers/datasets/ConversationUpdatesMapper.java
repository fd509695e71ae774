/*
 * Binds a key and returns ChatReactiveDataset.clearBriefcasesForBadge(key, list) for each List
 * received; create builds one instance per key, which stays fixed afterwards.
 */
package com.brivivel.android.app.providers.datasets;

import java.util.List;

final class ConversationUpdatesMapper implements rx.functions.Func1 {

    private final String key;

    private ConversationUpdatesMapper(String key) {
        this.key = key;
    }

    public static rx.functions.Func1 create(String key) {
        return new ConversationUpdatesMapper(key);
    }

    @Override
    public Object call(Object list) {
        return ChatReactiveDataset.clearBriefcasesForBadge(key, (List) list);
    }
}
