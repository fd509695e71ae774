/*
 * Captures a key at creation and, for each Message, returns ChatReactiveDataset.isNewerThan(key,
 * message), so the same key is compared against every message the function sees.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.chat.Message;

final class ChatMessageMatcher implements rx.functions.Func1 {

    private final String key;

    private ChatMessageMatcher(String key) {
        this.key = key;
    }

    public static rx.functions.Func1 create(String key) {
        return new ChatMessageMatcher(key);
    }

    @Override
    public Object call(Object message) {
        return ChatReactiveDataset.isNewerThan(key, (Message) message);
    }
}
