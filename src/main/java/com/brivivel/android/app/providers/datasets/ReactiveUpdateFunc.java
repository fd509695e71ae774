/*
 * flatMap function for update(). It holds the action from update(action), which may be null, and
 * for each cached value returns the observable that the dataset's requestUpdate gives through
 * applyUpdate.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

final class ReactiveUpdateFunc implements Func1 {
    private final ReactivePersistentDataset dataset;
    private final Object action;

    private ReactiveUpdateFunc(ReactivePersistentDataset dataset, Object action) {
        this.dataset = dataset;
        this.action = action;
    }

    public static Func1 create(ReactivePersistentDataset dataset, Object action) {
        return new ReactiveUpdateFunc(dataset, action);
    }

    @Override
    public Object call(Object cached) {
        return dataset.applyUpdate(action, cached);
    }
}
