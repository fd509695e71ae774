package com.brivivel.android.app.model.briefcase;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The clearing of a chat conversation with a badge: messages up to the version (a message id)
 * are no longer shown.
 */
public class ChatClearBriefcase extends Briefcase<ChatClearBriefcase.ChatClearAttrs> {

    public ChatClearBriefcase() {
    }

    @JsonIgnore
    public String getBadgeId() {
        return attrs == null ? null : attrs.badgeId;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChatClearAttrs {

        public String badgeId;
        public String version;

        public ChatClearAttrs() {
        }
    }
}
