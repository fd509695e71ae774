package com.brivivel.android.app.model.profile.tags;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A tag that badges of the event can carry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BadgeTag {

    public String id;
    public String name;

    public BadgeTag() {
    }
}
