/*
 * One row of the briefcase screen's feature list: a feature (or "all") with its icon, name and
 * the number of bookmarks made in it.
 */
package com.brivivel.android.app.adapters.bookmarks;

public class FeatureBriefcaseGroup {

    public String featureId;
    public String featureIcon;
    public String featureName;
    public int count;

    public FeatureBriefcaseGroup() {
    }

    public FeatureBriefcaseGroup(String featureId, String featureIcon, String featureName, int count) {
        this.featureId = featureId;
        this.featureIcon = featureIcon;
        this.featureName = featureName;
        this.count = count;
    }
}
