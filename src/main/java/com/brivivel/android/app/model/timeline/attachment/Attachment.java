package com.brivivel.android.app.model.timeline.attachment;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Something attached to a post, photo or reply; its kind is in "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = Mention.class, name = "mention")
})
// "stability" comes from Parcelable's getStability(); it is no part of the JSON.
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public abstract class Attachment implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The kind, written as "type" even where the item is written without its declared type (as
     * in a stored list).
     */
    @JsonProperty("type")
    private String typeName() {
        for (JsonSubTypes.Type type : Attachment.class.getAnnotation(JsonSubTypes.class).value()) {
            if (type.value() == getClass()) {
                return type.name();
            }
        }
        return null;
    }
}
