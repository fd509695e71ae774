package com.brivivel.android.app.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A badge: how a profile is shown to the others at an event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Badge {

    public String id;
    public BadgeAttributes attrs;

    public Badge() {
    }
}
