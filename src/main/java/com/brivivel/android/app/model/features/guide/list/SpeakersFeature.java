/*
 * Reads the "feature-speakers" config feature. Its speaker list serves both as the guide list and,
 * through getTaggableItems, as the note-tag candidates.
 */
package com.brivivel.android.app.model.features.guide.list;

import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Speaker;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The speakers feature: a guide list of speakers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpeakersFeature extends Feature implements HasItems<Speaker>, HasTaggableItems {

    public static final String TYPE = "feature-speakers";

    /**
     * Filled directly from JSON. It stays null without an items field, and both getters pass that
     * null on.
     */
    public List<Speaker> items;

    public SpeakersFeature() {
    }

    @Override
    public List<Speaker> getItems() {
        return items;
    }

    /**
     * Excluded from JSON, so serialization does not duplicate the items under another key.
     */
    @JsonIgnore
    @Override
    public List<Speaker> getTaggableItems() {
        return items;
    }
}
