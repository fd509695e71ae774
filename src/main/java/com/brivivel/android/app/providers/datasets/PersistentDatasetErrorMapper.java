/*
 * Maps each Throwable to the value returned by ReactivePersistentDataset.nullOnGetError, through
 * one shared stateless instance; non-Throwable input throws ClassCastException.
 */
package com.brivivel.android.app.providers.datasets;

final class PersistentDatasetErrorMapper implements rx.functions.Func1 {

    private static final PersistentDatasetErrorMapper INSTANCE = new PersistentDatasetErrorMapper();

    private PersistentDatasetErrorMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object error) {
        return ReactivePersistentDataset.nullOnGetError((Throwable) error);
    }
}
