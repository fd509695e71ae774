/*
 * Deferred Func0 that parses one stored JSON string into the dataset's data only when called, so
 * getCached can hand it to RxUtils.async with Schedulers.io() instead of parsing on the caller's
 * thread.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Func0;

final class ReactiveCachedReadFunc implements Func0 {
    private final ReactivePersistentDataset dataset;
    private final String json;

    private ReactiveCachedReadFunc(ReactivePersistentDataset dataset, String json) {
        this.dataset = dataset;
        this.json = json;
    }

    public static Func0 create(ReactivePersistentDataset dataset, String json) {
        return new ReactiveCachedReadFunc(dataset, json);
    }

    @Override
    public Object call() {
        return dataset.readCachedJson(json);
    }
}
