/*
 * onErrorResumeNext function in getUpdates. When the first cache read fails, onCachedError ignores
 * the throwable and starts update(), whose result is emitted instead.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

final class ReactiveUpdatesErrorFunc implements Func1 {
    private final ReactivePersistentDataset dataset;

    private ReactiveUpdatesErrorFunc(ReactivePersistentDataset dataset) {
        this.dataset = dataset;
    }

    public static Func1 create(ReactivePersistentDataset dataset) {
        return new ReactiveUpdatesErrorFunc(dataset);
    }

    @Override
    public Object call(Object t) {
        return dataset.onCachedError((Throwable) t);
    }
}
