package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A story of an attendee liking the user's post or photo.
 */
public class LikeStory extends AbstractStory<TimelineDetails.Like> {

    public LikeStory() {
    }

    @JsonIgnore
    @Override
    public EntryType getTimeLineType() {
        return EntryType.LIKE_STORY;
    }
}
