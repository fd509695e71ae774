/*
 * Rx Action1 that hands each emitted value, cast to Attendee, to
 * LikeReplyStoryViewHolder.loadActorAvatar with the Context captured by create; each create call
 * yields a separate instance bound to one holder.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;

import com.brivivel.android.app.model.attendee.Attendee;

final class LikeReplyAttendeeAction implements rx.functions.Action1 {

    private final LikeReplyStoryViewHolder holder;
    private final Context context;

    private LikeReplyAttendeeAction(LikeReplyStoryViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    public static rx.functions.Action1 create(LikeReplyStoryViewHolder holder,
                                                       Context context) {
        return new LikeReplyAttendeeAction(holder, context);
    }

    @Override
    public void call(Object value) {
        holder.loadActorAvatar(context, (Attendee) value);
    }
}
