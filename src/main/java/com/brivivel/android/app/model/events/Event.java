package com.brivivel.android.app.model.events;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One event of the app, as the event list sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Event {

    public String id;

    public Event() {
    }
}
