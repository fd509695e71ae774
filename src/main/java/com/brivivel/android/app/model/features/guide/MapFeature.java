/*
 * Reads the "feature-maps" config feature into a list of places. Both getters return that same
 * list, so the places serve as the feature's items and as note-tag candidates.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Place;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The map feature: the places shown on its map and list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapFeature extends Feature implements HasItems<Place>, HasTaggableItems {

    public static final String TYPE = "feature-maps";

    /**
     * Filled from the JSON and null when the field is absent. Both getters then return null.
     */
    public List<Place> items;

    public MapFeature() {
    }

    @Override
    public List<Place> getItems() {
        return items;
    }

    @JsonIgnore
    @Override
    public List<Place> getTaggableItems() {
        return items;
    }
}
