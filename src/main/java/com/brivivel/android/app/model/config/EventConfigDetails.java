package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.events.EventCard;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Config details of one event: its card, which the timeline header shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventConfigDetails extends ConfigDetails {

    public EventCard card;

    public EventConfigDetails() {
    }

    @JsonIgnore
    @Override
    public boolean isSingle() {
        return false;
    }

    @JsonIgnore
    @Override
    public boolean isEventOrSingleEvent() {
        return true;
    }
}
