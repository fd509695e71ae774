package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A story of an attendee replying to the user's post or photo; its object is the reply.
 */
public class ReplyStory extends AbstractStory<TimelineDetails.Reply> {

    public ReplyStory() {
    }

    @JsonIgnore
    @Override
    public EntryType getTimeLineType() {
        return EntryType.REPLY_STORY;
    }
}
