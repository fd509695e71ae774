package com.brivivel.android.app.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The answer to a rating request (rating); the app reads nothing from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Rating {

    public Rating() {
    }
}
