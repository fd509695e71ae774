/*
 * Wraps the badge.list answer; because items starts as an empty list, an answer that omits items
 * still gives an empty list.
 */
package com.brivivel.android.app.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's badges (badge.list).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BadgeListResponse {

    public List<Badge> items = new ArrayList<>();

    public BadgeListResponse() {
    }
}
