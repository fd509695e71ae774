/*
 * Error-mapping Func1 whose result for each throwable is whatever
 * MyAttendeeDataset.fallbackOnJsonRpcError returns; the private constructor leaves the getInstance
 * singleton as the only instance.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

/**
 * Stateless shared instance delegating errors to fallbackOnJsonRpcError.
 */
final class MyAttendeeErrorFunc implements Func1 {
    private static final MyAttendeeErrorFunc INSTANCE = new MyAttendeeErrorFunc();

    private MyAttendeeErrorFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object throwable) {
        return MyAttendeeDataset.fallbackOnJsonRpcError((Throwable) throwable);
    }
}
