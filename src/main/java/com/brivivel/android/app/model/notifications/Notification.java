package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.attendee.LikeStory;
import com.brivivel.android.app.model.attendee.ReplyStory;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A notification of the notification center, for an event (its id). Stories are notifications
 * too; the kind is in "type", and a notification of another kind is a plain one, with the title
 * and text the server sends.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        defaultImpl = Notification.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = LikeStory.class, name = "like_story"),
        @JsonSubTypes.Type(value = ReplyStory.class, name = "reply_story")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification implements Identifiable {

    public String id;
    public String event;
    public String title;
    public String text;

    public Notification() {
    }

    @Override
    public String getId() {
        return id;
    }

    public String getEvent() {
        return event;
    }

    /**
     * The kind, written as "type" even where the item is written without its declared type (as
     * in a stored list).
     */
    @JsonProperty("type")
    private String typeName() {
        for (JsonSubTypes.Type type : Notification.class.getAnnotation(JsonSubTypes.class).value()) {
            if (type.value() == getClass()) {
                return type.name();
            }
        }
        return "notification";
    }
}
