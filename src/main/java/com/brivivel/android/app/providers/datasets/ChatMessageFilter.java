/*
 * Captures a key and, for each Message, returns ChatReactiveDataset.isOfBadge(key, message);
 * create makes a separate instance for each key.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.chat.Message;

final class ChatMessageFilter implements rx.functions.Func1 {

    private final String key;

    private ChatMessageFilter(String key) {
        this.key = key;
    }

    public static rx.functions.Func1 create(String key) {
        return new ChatMessageFilter(key);
    }

    @Override
    public Object call(Object message) {
        return ChatReactiveDataset.isOfBadge(key, (Message) message);
    }
}
