package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A story about the user's content: an attendee (actor) liked or replied to (verb "like", or
 * another verb for a reply) a post or photo (target); object is the like or the reply. It is both
 * a notification and a timeline row.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractStory<O extends TimelineDetails.LikeOrReply> extends Notification implements TimeLineItem {

    public StoryEntry<O> entry;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class StoryEntry<O extends TimelineDetails.LikeOrReply> {

        public Attendee actor;
        public String verb;
        public O object;
        /**
         * The post or photo; its kind is in its "type" ("post" or "photo").
         */
        @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
        @JsonSubTypes({
                @JsonSubTypes.Type(value = TimeLinePostContentEntry.class, name = "post"),
                @JsonSubTypes.Type(value = TimeLinePhotoContentEntry.class, name = "photo")
        })
        public AbstractTimeLineContentEntry target;

        public StoryEntry() {
        }
    }
}
