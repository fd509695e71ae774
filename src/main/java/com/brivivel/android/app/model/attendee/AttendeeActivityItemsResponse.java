package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.model.timeline.TimeLinePost;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an attendee's activity (activity.fetch), newest first, and the cursor of the next:
 * the attendee's posts and photos, and the stories of their likes and replies; each item's kind
 * is in its "type".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendeeActivityItemsResponse implements Streamable<TimeLineItem> {

    public String cursor;
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
    @JsonSubTypes({
            @JsonSubTypes.Type(value = TimeLinePost.class, name = "post"),
            @JsonSubTypes.Type(value = TimeLinePhoto.class, name = "photo"),
            @JsonSubTypes.Type(value = TimeLineDisplayGroup.class, name = "photo_group"),
            @JsonSubTypes.Type(value = LikeStory.class, name = "like_story"),
            @JsonSubTypes.Type(value = ReplyStory.class, name = "reply_story")
    })
    public List<TimeLineItem> items = new ArrayList<>();

    public AttendeeActivityItemsResponse() {
    }

    @Override
    public List<TimeLineItem> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
