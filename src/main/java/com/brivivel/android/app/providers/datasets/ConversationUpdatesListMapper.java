/*
 * Binds a key and passes it with each incoming List to ChatReactiveDataset.filterMessagesForBadge,
 * returning that result; an input that is not a List throws ClassCastException.
 */
package com.brivivel.android.app.providers.datasets;

import java.util.List;

final class ConversationUpdatesListMapper implements rx.functions.Func1 {

    private final String key;

    private ConversationUpdatesListMapper(String key) {
        this.key = key;
    }

    public static rx.functions.Func1 create(String key) {
        return new ConversationUpdatesListMapper(key);
    }

    @Override
    public Object call(Object list) {
        return ChatReactiveDataset.filterMessagesForBadge(key, (List) list);
    }
}
