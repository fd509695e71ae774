package com.brivivel.android.app.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The ids a newly registered device gets (device.registerWithSession): its device id and its
 * session id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceSessionIdsResponse {

    public String device;
    public String session;

    public DeviceSessionIdsResponse() {
    }
}
