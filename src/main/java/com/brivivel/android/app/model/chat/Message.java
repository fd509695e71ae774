package com.brivivel.android.app.model.chat;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.profile.Badge;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A chat message between two badges. Ids grow with time, so a clear of a conversation keeps only
 * the messages with an id after the clear's version.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Message implements Identifiable {

    public String id;
    public MessageEntry entry;

    public Message() {
    }

    @Override
    public String getId() {
        return id;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MessageEntry {

        public Badge fromBadge;
        public Badge toBadge;
        public String text;

        public MessageEntry() {
        }
    }
}
