package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.providers.timeline.SendingStatus;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A content row of the timeline (a post, a photo or a group of photos). Stored and read as a
 * list of this type, so each item's JSON carries its kind in "type". status is the sending state
 * of content created on this device (null for content read from the backend).
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = TimeLinePost.class, name = "post"),
        @JsonSubTypes.Type(value = TimeLinePhoto.class, name = "photo"),
        @JsonSubTypes.Type(value = TimeLineDisplayGroup.class, name = "photo_group")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractTimeLineContentItem implements TimeLineItem {

    public String id;
    public SendingStatus status;

    @Override
    public String getId() {
        return id;
    }

    /**
     * The content shown for this item.
     */
    @JsonIgnore
    public abstract AbstractTimeLineContentEntry getContent();

    /**
     * The kind, written as "type" even where the item is written without its declared type (as
     * in a stored list).
     */
    @JsonProperty("type")
    private String typeName() {
        for (JsonSubTypes.Type type : AbstractTimeLineContentItem.class.getAnnotation(JsonSubTypes.class).value()) {
            if (type.value() == getClass()) {
                return type.name();
            }
        }
        return null;
    }
}
