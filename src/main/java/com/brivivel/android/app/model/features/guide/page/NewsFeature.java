package com.brivivel.android.app.model.features.guide.page;

import com.brivivel.android.app.model.features.base.Feature;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The news feature: the RSS feed at url, shown as a page of PagerFragment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsFeature extends Feature {

    public static final String TYPE = "feature-news";

    public String url;

    public NewsFeature() {
    }
}
