/*
 * Shared stateless Func1 that casts each item to ChatClearBriefcase and returns whatever
 * ChatReactiveDataset.mapClearBriefcase makes of it; any other input type fails with
 * ClassCastException.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.briefcase.ChatClearBriefcase;

import rx.functions.Func1;

final class ChatBriefcaseMapFunc implements Func1 {
    private static final ChatBriefcaseMapFunc INSTANCE = new ChatBriefcaseMapFunc();

    private ChatBriefcaseMapFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object briefcase) {
        return ChatReactiveDataset.mapClearBriefcase((ChatClearBriefcase) briefcase);
    }
}
