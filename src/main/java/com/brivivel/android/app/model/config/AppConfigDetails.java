package com.brivivel.android.app.model.config;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Config details of the app itself: its appearance, and whether it is a single-event app.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigDetails extends ConfigDetails {

    public Appearance appearance;

    @JsonProperty("single")
    public boolean single;

    public AppConfigDetails() {
    }

    @JsonIgnore
    @Override
    public boolean isSingle() {
        return single;
    }

    @JsonIgnore
    @Override
    public boolean isEventOrSingleEvent() {
        return single;
    }

    /**
     * How the app looks; homeType "list" (any case) picks the list dashboard, anything else the
     * grid. The title, logo and background (image urls) make the timeline's header.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Appearance {

        public String homeType;
        public String title;
        public String logo;
        public String background;

        public Appearance() {
        }
    }
}
