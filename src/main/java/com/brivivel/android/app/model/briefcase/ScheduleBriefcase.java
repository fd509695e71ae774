package com.brivivel.android.app.model.briefcase;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A bookmarked item (a session of the user's own schedule, or another guide item); its id is the
 * item's id, and a hidden one is no longer bookmarked.
 */
public class ScheduleBriefcase extends Briefcase<Void> {

    public ScheduleBriefcase() {
    }

    @JsonIgnore
    public String getItemId() {
        return id;
    }
}
