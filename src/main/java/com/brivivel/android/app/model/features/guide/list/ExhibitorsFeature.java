/*
 * Reads the "feature-exhibitors" config feature. getItems and getTaggableItems both hand out the
 * same exhibitor list, which makes exhibitors both listable and taggable in notes.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The exhibitors feature: a guide list of exhibitors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExhibitorsFeature extends Feature implements HasItems<Exhibitor>, HasTaggableItems {

    public static final String TYPE = "feature-exhibitors";

    /**
     * Null when the config sends no items field. Callers of either getter must handle that.
     */
    public List<Exhibitor> items;

    public ExhibitorsFeature() {
    }

    @Override
    public List<Exhibitor> getItems() {
        return items;
    }

    /**
     * Ignored for JSON, so the exhibitor list is written only once, under "items".
     */
    @JsonIgnore
    @Override
    public List<Exhibitor> getTaggableItems() {
        return items;
    }
}
