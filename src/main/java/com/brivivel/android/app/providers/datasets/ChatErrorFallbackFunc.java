package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

/**
 * Stateless shared instance; what fallbackToEmptyOnRpcError returns for the error is the result.
 */
final class ChatErrorFallbackFunc implements Func1 {
    private static final ChatErrorFallbackFunc INSTANCE = new ChatErrorFallbackFunc();

    private ChatErrorFallbackFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object throwable) {
        return ChatReactiveDataset.fallbackToEmptyOnRpcError((Throwable) throwable);
    }
}
