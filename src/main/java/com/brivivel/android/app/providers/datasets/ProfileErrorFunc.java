/*
 * Error-handling Func1 that hands each throwable to ProfileReactiveDataset.fallbackOnJsonRpcError
 * and returns its result; the one field-free instance is shared through getInstance.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

/**
 * Stateless shared instance delegating errors to fallbackOnJsonRpcError.
 */
final class ProfileErrorFunc implements Func1 {
    private static final ProfileErrorFunc INSTANCE = new ProfileErrorFunc();

    private ProfileErrorFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object throwable) {
        return ProfileReactiveDataset.fallbackOnJsonRpcError((Throwable) throwable);
    }
}
