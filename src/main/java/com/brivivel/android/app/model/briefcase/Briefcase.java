package com.brivivel.android.app.model.briefcase;

import com.brivivel.android.app.model.briefcase.notes.NoteBriefcase;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An item of the user's briefcase, kept on the device and synced with the backend (a note, a
 * bookmark, a hidden post, a read notification, a cleared chat). Its kind is in "type"; a later
 * item with the same kind and id replaces an earlier one, and a hidden item counts as removed.
 * timestamp is in seconds since the epoch.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = NoteBriefcase.class, name = "note"),
        @JsonSubTypes.Type(value = ScheduleBriefcase.class, name = "schedule"),
        @JsonSubTypes.Type(value = ContentHideBriefcase.class, name = "content_hide"),
        @JsonSubTypes.Type(value = NotificationReadBriefcase.class, name = "notification_read"),
        @JsonSubTypes.Type(value = ChatClearBriefcase.class, name = "chat_clear")
})
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Briefcase<A> {

    public String id;
    public String eventId;
    public long timestamp;
    public boolean hidden;
    public A attrs;

    protected Briefcase() {
        timestamp = System.currentTimeMillis() / 1000;
    }

    @JsonIgnore
    public boolean isBriefcaseHidden() {
        return hidden;
    }

    /**
     * The kind, written as "type" even where the item is written without its declared type (as
     * in a stored list).
     */
    @JsonProperty("type")
    private String typeName() {
        for (JsonSubTypes.Type type : Briefcase.class.getAnnotation(JsonSubTypes.class).value()) {
            if (type.value() == getClass()) {
                return type.name();
            }
        }
        return null;
    }
}
