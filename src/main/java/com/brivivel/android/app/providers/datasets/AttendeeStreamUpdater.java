/*
 * Holds one AttendeesReactiveDataset and, for every AttendeeStreamResponse it receives, calls that
 * dataset's persistResponse; as an Action1 it returns nothing and works purely by side effect on
 * the bound dataset.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.attendee.AttendeeStreamResponse;

final class AttendeeStreamUpdater implements rx.functions.Action1 {

    private final AttendeesReactiveDataset dataset;

    private AttendeeStreamUpdater(AttendeesReactiveDataset dataset) {
        this.dataset = dataset;
    }

    public static rx.functions.Action1 create(AttendeesReactiveDataset dataset) {
        return new AttendeeStreamUpdater(dataset);
    }

    @Override
    public void call(Object response) {
        dataset.persistResponse((AttendeeStreamResponse) response);
    }
}
