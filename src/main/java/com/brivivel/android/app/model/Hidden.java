package com.brivivel.android.app.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Whether a piece of content (a post, photo, like or reply) is hidden, and by whom ("owner" when
 * its owner hid it).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Hidden {

    public boolean status;
    public String by;

    public Hidden() {
    }

    /**
     * The state of content nobody has hidden.
     */
    public static Hidden shown() {
        return new Hidden();
    }
}
