package com.brivivel.android.app.model.config;

import com.brivivel.android.app.model.features.base.Feature;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * The details of an app stage config: its features, plus what the subclass adds for an app
 * ("app") or for an event ("event"), told apart by the "type" the service sends.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(value = AppConfigDetails.class, name = "app"),
        @JsonSubTypes.Type(value = EventConfigDetails.class, name = "event")
})
public abstract class ConfigDetails {

    public List<Feature> features;

    /**
     * The feature with this id, or null when the config has none (or no features at all).
     */
    public Feature getFeatureById(String id) {
        if (features != null && id != null) {
            for (Feature feature : features) {
                if (feature != null && id.equals(feature.id)) {
                    return feature;
                }
            }
        }
        return null;
    }

    /**
     * True for the config of a single-event app, whose details are then AppConfigDetails.
     */
    @JsonIgnore
    public abstract boolean isSingle();

    /**
     * True where the stage shows an event's content: an event's config, or a single-event app's.
     */
    @JsonIgnore
    public abstract boolean isEventOrSingleEvent();
}
