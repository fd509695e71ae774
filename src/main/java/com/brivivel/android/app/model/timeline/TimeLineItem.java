package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Identifiable;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A row of the timeline: content, a story, a poll, an ad or one of the app's own cards. Its type
 * picks the row's view.
 */
public interface TimeLineItem extends Identifiable {

    /**
     * The kinds of timeline rows; the ordinal serves as the row's view type.
     */
    enum EntryType {
        POST,
        PHOTO,
        PHOTO_GROUP,
        QUICK_POLL_QUESTION,
        QUICK_POLL_THANKS,
        QUICK_POLL_RESULT,
        LIKE_STORY,
        REPLY_STORY,
        LOGIN,
        RECENT_ATTENDEES,
        SPONSOR_ADS_SESSION,
        SPONSOR_ADS_SIMPLE,
        SPONSOR_ADS_GALLERY
    }

    @Override
    String getId();

    @JsonIgnore
    EntryType getTimeLineType();
}
