package com.brivivel.android.app.model.events;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An event paired with its card (the card may be null); stored as a list, so it reads back
 * through its creator.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventCardTuple {

    public final Event first;
    public final EventCard second;

    @JsonCreator
    public EventCardTuple(@JsonProperty("first") Event first,
                          @JsonProperty("second") EventCard second) {
        this.first = first;
        this.second = second;
    }
}
