/*
 * concatMap function in getUpdates. Each item re-reads the stored value through
 * onPreferenceChanged, which ignores the string and turns read errors into an empty observable.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Func1;

final class ReactiveUpdatesCacheFunc implements Func1 {
    private final ReactivePersistentDataset dataset;

    private ReactiveUpdatesCacheFunc(ReactivePersistentDataset dataset) {
        this.dataset = dataset;
    }

    public static Func1 create(ReactivePersistentDataset dataset) {
        return new ReactiveUpdatesCacheFunc(dataset);
    }

    @Override
    public Object call(Object s) {
        return dataset.onPreferenceChanged((String) s);
    }
}
