/*
 * Shared, stateless Func1 that maps each SpeakersFeature through
 * TimeLineAgregator.mapSpeakersFeature; getInstance always returns the one instance built at class
 * load.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;

final class SpeakersItemMapper implements rx.functions.Func1 {

    private static final SpeakersItemMapper INSTANCE = new SpeakersItemMapper();

    private SpeakersItemMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object feature) {
        // Any other input type fails the cast.
        return TimeLineAgregator.mapSpeakersFeature((SpeakersFeature) feature);
    }
}
