/*
 * Shared, stateless Func1 that maps each ExhibitorsFeature through
 * TimeLineAgregator.mapExhibitorsFeature; getInstance always returns the one instance built at
 * class load.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;

final class ExhibitorsItemMapper implements rx.functions.Func1 {

    private static final ExhibitorsItemMapper INSTANCE = new ExhibitorsItemMapper();

    private ExhibitorsItemMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object feature) {
        // A value of any other type fails the cast.
        return TimeLineAgregator.mapExhibitorsFeature((ExhibitorsFeature) feature);
    }
}
