package com.brivivel.android.app.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's profile (profile.me): its badge, whether it is verified, the connected social
 * networks (network name to token) and its settings (key to value; "&lt;network&gt;_metadata"
 * holds a network account's details as JSON).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Profile {

    public String id;
    public boolean isVerified;
    public Badge badge;
    public Map<String, String> social = new HashMap<>();
    public Map<String, String> settings = new HashMap<>();

    public Profile() {
    }

    /**
     * Whether the badge has a name, which a profile needs before it can post.
     */
    @JsonIgnore
    public boolean isComplete() {
        return badge != null && badge.attrs != null
                && badge.attrs.name != null && !badge.attrs.name.trim().isEmpty();
    }
}
