package com.brivivel.android.app.model.events;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The card service's answer for one event: code 200 with the new card in data, or 304 when the
 * cached card is still current.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventCardResponse {

    public int code;
    public EventCard data;

    public EventCardResponse() {
    }
}
