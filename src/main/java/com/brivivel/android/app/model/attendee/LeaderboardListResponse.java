/*
 * Holds the leaderboard response as a list of Score rows. The list starts empty, so a response
 * without an items field reads as no scores.
 */
package com.brivivel.android.app.model.attendee;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The leaderboard (attendee.top).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeaderboardListResponse {

    public List<Score> items = new ArrayList<>();

    public LeaderboardListResponse() {
    }
}
