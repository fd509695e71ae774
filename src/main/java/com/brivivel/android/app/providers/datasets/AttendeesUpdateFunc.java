/*
 * Returns dataset.acquireLockAndLoad() for the dataset bound at creation each time call runs, so
 * nothing is loaded before the first call and every later call repeats the load.
 */
package com.brivivel.android.app.providers.datasets;

final class AttendeesUpdateFunc implements rx.functions.Func0 {

    private final AttendeesReactiveDataset dataset;

    private AttendeesUpdateFunc(AttendeesReactiveDataset dataset) {
        this.dataset = dataset;
    }

    public static rx.functions.Func0 create(AttendeesReactiveDataset dataset) {
        return new AttendeesUpdateFunc(dataset);
    }

    @Override
    public Object call() {
        return dataset.acquireLockAndLoad();
    }
}
