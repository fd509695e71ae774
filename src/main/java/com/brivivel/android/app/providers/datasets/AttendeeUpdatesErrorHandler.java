/*
 * Maps an error to a replacement value by calling dataset.reloadAttendeesOnError with the key
 * captured at creation and the Throwable, so each handler instance is tied to one dataset and one
 * key.
 */
package com.brivivel.android.app.providers.datasets;

final class AttendeeUpdatesErrorHandler implements rx.functions.Func1 {

    private final AttendeesReactiveDataset dataset;
    private final String key;

    private AttendeeUpdatesErrorHandler(AttendeesReactiveDataset dataset, String key) {
        this.dataset = dataset;
        this.key = key;
    }

    public static rx.functions.Func1 create(AttendeesReactiveDataset dataset, String key) {
        return new AttendeeUpdatesErrorHandler(dataset, key);
    }

    @Override
    public Object call(Object error) {
        return dataset.reloadAttendeesOnError(key, (Throwable) error);
    }
}
