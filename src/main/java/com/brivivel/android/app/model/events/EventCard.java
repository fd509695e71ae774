package com.brivivel.android.app.model.events;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The card of an event; its version lets the card service answer 304 when it has not changed.
 * Its title and logo (an image url) head the event's timeline.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventCard {

    public int version;
    public String title;
    public String logo;

    public EventCard() {
    }
}
