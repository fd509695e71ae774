/*
 * Error callback for the eager subscription made in update(). It logs the throwable through the
 * static reportUpdateError bridge, because logUpdateError is private to ReactivePersistentDataset.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Action1;

final class ReactiveErrorAction implements Action1 {
    private final ReactivePersistentDataset dataset;

    private ReactiveErrorAction(ReactivePersistentDataset dataset) {
        this.dataset = dataset;
    }

    public static Action1 create(ReactivePersistentDataset dataset) {
        return new ReactiveErrorAction(dataset);
    }

    @Override
    public void call(Object error) {
        ReactivePersistentDataset.reportUpdateError(dataset, (Throwable) error);
    }
}
