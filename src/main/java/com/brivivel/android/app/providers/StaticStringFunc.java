/*
 * Stateless Rx mapping that wraps each String in an Observable that emits it once and then
 * completes; one shared instance serves all callers.
 */
package com.brivivel.android.app.providers;

final class StaticStringFunc implements rx.functions.Func1 {
    private static final StaticStringFunc INSTANCE = new StaticStringFunc();

    private StaticStringFunc() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object item) {
        return rx.Observable.just((String) item);
    }
}
