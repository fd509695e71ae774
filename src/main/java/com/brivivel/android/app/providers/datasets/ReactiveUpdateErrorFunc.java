/*
 * onErrorReturn mapper for update(): a failed cache read becomes null, so requestUpdate runs with
 * no cached data instead of the update failing.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

final class ReactiveUpdateErrorFunc implements Func1 {
    private static final ReactiveUpdateErrorFunc INSTANCE = new ReactiveUpdateErrorFunc();

    private ReactiveUpdateErrorFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object cachedException) {
        return ReactivePersistentDataset.nullOnUpdateError((Throwable) cachedException);
    }
}
