package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

/**
 * Stateless shared instance; whatever onChatError returns for the error becomes the result.
 */
final class ChatErrorFallbackFunc implements Func1 {
    private static final ChatErrorFallbackFunc INSTANCE = new ChatErrorFallbackFunc();

    private ChatErrorFallbackFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object throwable) {
        return ChatReactiveDataset.onChatError((Throwable) throwable);
    }
}
