package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.Feature;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The Twitter feature: its queries (a search such as "#summit16", or "@user" for that user's
 * tweets), one page of PagerFragment each.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TwitterFeature extends Feature {

    public static final String TYPE = "feature-twitter";

    public List<String> queries;

    public TwitterFeature() {
    }
}
