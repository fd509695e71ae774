package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;

/**
 * Stateless adapter that casts each emitted value to SpeakersFeature for TimeLineAgregator; any
 * other type fails with ClassCastException.
 */
final class SpeakersItemMapper implements rx.c.e_2 {

    private static final SpeakersItemMapper INSTANCE = new SpeakersItemMapper();

    private SpeakersItemMapper() {
    }

    public static rx.c.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object feature) {
        return TimeLineAgregator.mapSpeakersFeature((SpeakersFeature) feature);
    }
}
