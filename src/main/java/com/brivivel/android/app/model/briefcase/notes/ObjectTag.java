/*
 * Ties a note to the item it is about and to that item's event. Jackson writes the item's kind in
 * a sibling "objectType" field and reads that field back to choose among six concrete item
 * classes. Taggable alone gives Jackson no concrete class to build, so the type name is needed to
 * read the item back.
 */
package com.brivivel.android.app.model.briefcase.notes;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The tag of a note: the item it is about and the event of that item. The item's kind is kept
 * beside it, in "objectType".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ObjectTag {

    /**
     * With EXTERNAL_PROPERTY, objectType sits beside object rather than inside it, so the item's
     * own JSON keeps its usual shape.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXTERNAL_PROPERTY, property = "objectType")
    @JsonSubTypes({
            // Each name here is the objectType value for that class. A new Taggable kind needs its
            // own entry before its tags can carry a type name that reads back to that class.
            @JsonSubTypes.Type(value = Session.class, name = "session"),
            @JsonSubTypes.Type(value = Speaker.class, name = "speaker"),
            @JsonSubTypes.Type(value = Exhibitor.class, name = "exhibitor"),
            @JsonSubTypes.Type(value = Sponsor.class, name = "sponsor"),
            @JsonSubTypes.Type(value = Place.class, name = "place"),
            @JsonSubTypes.Type(value = Attendee.class, name = "attendee")
    })
    public Taggable object;
    public String eventId;

    /**
     * Jackson uses this constructor, then fills the public fields.
     */
    public ObjectTag() {
    }

    /**
     * Builds a tag in code. Neither argument is checked, so a null object or eventId is stored as
     * given.
     */
    public ObjectTag(Taggable object, String eventId) {
        this.object = object;
        this.eventId = eventId;
    }
}
