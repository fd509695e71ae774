package com.brivivel.android.app.providers.datasets;

/**
 * Error callback for attendee updates, bound to one dataset; each Throwable is passed to that
 * dataset and nothing is returned.
 */
final class AttendeeUpdateErrorAction implements rx.c.b_2 {

    private final AttendeesReactiveDataset dataset;

    private AttendeeUpdateErrorAction(AttendeesReactiveDataset dataset) {
        this.dataset = dataset;
    }

    public static rx.c.b_2 create(AttendeesReactiveDataset dataset) {
        return new AttendeeUpdateErrorAction(dataset);
    }

    @Override
    public void call(Object error) {
        dataset._lambda$update$8((Throwable) error);
    }
}
