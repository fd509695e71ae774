/*
 * Reads the "feature-interactive-maps" config feature into its maps. It offers no items for search
 * or note tagging.
 */
package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.InteractiveMap;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The interactive maps feature: one page per map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InteractiveMapFeature extends Feature {

    public static final String TYPE = "feature-interactive-maps";

    /**
     * Null when the config sends no maps field.
     */
    public List<InteractiveMap> maps;

    public InteractiveMapFeature() {
    }
}
