/*
 * Adapts an Rx single-argument callback to LikeReplyStoryViewHolder.showActorName: create captures
 * a holder and a row position, and each emitted value is cast to Attendee and passed on with that
 * position.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.model.attendee.Attendee;

final class AttendeeIndexAction implements rx.functions.Action1 {

    private final LikeReplyStoryViewHolder holder;
    private final int position;

    private AttendeeIndexAction(LikeReplyStoryViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    public static rx.functions.Action1 create(LikeReplyStoryViewHolder holder,
                                                       int position) {
        return new AttendeeIndexAction(holder, position);
    }

    @Override
    public void call(Object value) {
        holder.showActorName(position, (Attendee) value);
    }
}
