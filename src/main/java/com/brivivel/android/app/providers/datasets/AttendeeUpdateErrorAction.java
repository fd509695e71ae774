/*
 * Forwards each Throwable it receives to the bound dataset's logUpdateError, acting as an error
 * callback; the value is cast to Throwable, so any other type throws ClassCastException.
 */
package com.brivivel.android.app.providers.datasets;

final class AttendeeUpdateErrorAction implements rx.functions.Action1 {

    private final AttendeesReactiveDataset dataset;

    private AttendeeUpdateErrorAction(AttendeesReactiveDataset dataset) {
        this.dataset = dataset;
    }

    public static rx.functions.Action1 create(AttendeesReactiveDataset dataset) {
        return new AttendeeUpdateErrorAction(dataset);
    }

    @Override
    public void call(Object error) {
        dataset.logUpdateError((Throwable) error);
    }
}
