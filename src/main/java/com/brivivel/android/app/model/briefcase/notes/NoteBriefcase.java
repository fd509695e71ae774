package com.brivivel.android.app.model.briefcase.notes;

import com.brivivel.android.app.model.briefcase.Briefcase;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

/**
 * A note of the user: its text and the item it is tagged with.
 */
public class NoteBriefcase extends Briefcase<NoteBriefcase.NoteAttrs> {

    public NoteBriefcase() {
    }

    /**
     * A new note of the event; with generateId it gets a new random id.
     */
    public NoteBriefcase(String eventId, String text, ObjectTag tag, boolean generateId) {
        this.eventId = eventId;
        this.attrs = new NoteAttrs();
        this.attrs.text = text;
        this.attrs.tag = tag;
        if (generateId) {
            this.id = UUID.randomUUID().toString();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NoteAttrs {

        public String text;
        public ObjectTag tag;

        public NoteAttrs() {
        }
    }
}
