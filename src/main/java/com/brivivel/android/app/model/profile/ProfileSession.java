package com.brivivel.android.app.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A session of the profile on some device; current marks this device's session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileSession {

    public boolean current;

    public ProfileSession() {
    }
}
