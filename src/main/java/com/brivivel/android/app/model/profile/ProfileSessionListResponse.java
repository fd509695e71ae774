/*
 * Wraps the sessions that device.logoutByToken ended; items starts empty, so an answer that omits
 * the field gives an empty list.
 */
package com.brivivel.android.app.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions ended by a logout (device.logoutByToken).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileSessionListResponse {

    public List<ProfileSession> items = new ArrayList<>();

    public ProfileSessionListResponse() {
    }
}
