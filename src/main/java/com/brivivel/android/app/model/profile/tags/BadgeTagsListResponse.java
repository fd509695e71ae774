/*
 * Wraps badge.listTags's answer as a list of BadgeTag; items starts empty, so an answer lacking
 * that field gives an empty list.
 */
package com.brivivel.android.app.model.profile.tags;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's badge tags (badge.listTags).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BadgeTagsListResponse {

    public List<BadgeTag> items = new ArrayList<>();

    public BadgeTagsListResponse() {
    }
}
