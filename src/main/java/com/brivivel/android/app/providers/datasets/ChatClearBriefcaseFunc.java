/*
 * Func1 bound to one key: each item, cast to ChatClearBriefcase, goes with that key to
 * ChatReactiveDataset.checkClearBriefcase, and its result is returned. Every create call builds a
 * new instance for its key.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.briefcase.ChatClearBriefcase;

import rx.functions.Func1;

final class ChatClearBriefcaseFunc implements Func1 {
    private final String key;

    private ChatClearBriefcaseFunc(String key) {
        this.key = key;
    }

    public static Func1 create(String key) {
        return new ChatClearBriefcaseFunc(key);
    }

    @Override
    public Object call(Object briefcase) {
        return ChatReactiveDataset.checkClearBriefcase(key, (ChatClearBriefcase) briefcase);
    }
}
