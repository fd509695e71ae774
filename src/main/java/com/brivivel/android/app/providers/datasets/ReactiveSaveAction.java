/*
 * Binds a dataset to the stamp that one update() call took, so saveResult can tell whether a newer
 * update has started; the stamp is fixed at creation, before any result arrives.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Action1;

final class ReactiveSaveAction implements Action1 {
    private final ReactivePersistentDataset dataset;
    private final long requestTime;

    private ReactiveSaveAction(ReactivePersistentDataset dataset, long requestTime) {
        this.dataset = dataset;
        this.requestTime = requestTime;
    }

    public static Action1 create(ReactivePersistentDataset dataset, long requestTime) {
        return new ReactiveSaveAction(dataset, requestTime);
    }

    @Override
    public void call(Object result) {
        dataset.saveResult(requestTime, result);
    }
}
