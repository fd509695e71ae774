/*
 * Maps one leaderboard row from JSON: an attendee id and that attendee's points, which stay 0 when
 * the field is absent.
 */
package com.brivivel.android.app.model.attendee;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An attendee's leaderboard points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Score {

    public String attendeeId;
    public int points;

    public Score() {
    }
}
