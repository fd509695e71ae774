/*
 * Reads the "feature-sponsors" config feature. The one sponsor list backs both getItems and
 * getTaggableItems, so sponsors appear in the guide and among note tags.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The sponsors feature: a guide list of sponsors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorsFeature extends Feature implements HasItems<Sponsor>, HasTaggableItems {

    public static final String TYPE = "feature-sponsors";

    /**
     * Null when the JSON lacks items. Neither getter substitutes an empty list.
     */
    public List<Sponsor> items;

    public SponsorsFeature() {
    }

    @Override
    public List<Sponsor> getItems() {
        return items;
    }

    @JsonIgnore
    @Override
    public List<Sponsor> getTaggableItems() {
        return items;
    }
}
