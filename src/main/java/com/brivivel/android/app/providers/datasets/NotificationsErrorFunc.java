/*
 * Func1 that turns a Throwable into whatever
 * NotificationsReactiveDataset.fallbackToEmptyOnRpcError returns; because it holds no state, the
 * one instance from getInstance serves all callers.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

/**
 * Stateless shared instance delegating load errors to fallbackToEmptyOnRpcError.
 */
final class NotificationsErrorFunc implements Func1 {
    private static final NotificationsErrorFunc INSTANCE = new NotificationsErrorFunc();

    private NotificationsErrorFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object throwable) {
        return NotificationsReactiveDataset.fallbackToEmptyOnRpcError((Throwable) throwable);
    }
}
