package com.brivivel.android.app.model.events;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Answer of event.list: the app's events.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventResponse {

    public List<Event> items;

    public EventResponse() {
    }
}
