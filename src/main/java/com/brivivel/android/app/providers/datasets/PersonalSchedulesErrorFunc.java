/*
 * Maps each error, cast to Throwable, to the value PersonalSchedulesDataset.fallbackOnJsonRpcError
 * returns. The class has no fields, hides its constructor and offers a single instance through
 * getInstance.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

/**
 * Stateless shared instance that passes each error to fallbackOnJsonRpcError.
 */
final class PersonalSchedulesErrorFunc implements Func1 {
    private static final PersonalSchedulesErrorFunc INSTANCE = new PersonalSchedulesErrorFunc();

    private PersonalSchedulesErrorFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object throwable) {
        return PersonalSchedulesDataset.fallbackOnJsonRpcError((Throwable) throwable);
    }
}
