/*
 * Side-effect Action1 bound to one MyAttendeeDataset. It returns nothing, so when it is used in
 * doOnNext the attendee stream passes through unchanged.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.functions.Action1;

/**
 * Passes every emitted attendee to the dataset's saveMyAttendeeId.
 */
final class MyAttendeeUpdateAction implements Action1 {
    private final MyAttendeeDataset dataset;

    private MyAttendeeUpdateAction(MyAttendeeDataset dataset) {
        this.dataset = dataset;
    }

    public static Action1 create(MyAttendeeDataset dataset) {
        return new MyAttendeeUpdateAction(dataset);
    }

    @Override
    public void call(Object attendee) {
        // The cast throws ClassCastException for anything that is not an Attendee.
        dataset.saveMyAttendeeId((Attendee) attendee);
    }
}
