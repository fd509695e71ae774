package com.brivivel.android.app.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to a login or sign-up: the id of the profile's session.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponse {

    public String session;

    public LoginResponse() {
    }
}
