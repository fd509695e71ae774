package com.brivivel.android.app.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What a badge shows: the name (as displayed), first and last name, position, company and icon
 * (an image url). Saved with profile.save.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BadgeAttributes {

    public String name;
    public String firstName;
    public String lastName;
    public String position;
    public String company;
    public String icon;

    public BadgeAttributes() {
    }
}
