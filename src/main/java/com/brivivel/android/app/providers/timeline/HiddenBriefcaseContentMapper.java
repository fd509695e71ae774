/*
 * Shared, stateless Func1 that hands each ContentHideBriefcase to
 * TimeLineAgregator.mapContentHideBriefcase and returns what it gives back.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.briefcase.ContentHideBriefcase;

final class HiddenBriefcaseContentMapper implements rx.functions.Func1 {

    private static final HiddenBriefcaseContentMapper INSTANCE = new HiddenBriefcaseContentMapper();

    private HiddenBriefcaseContentMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object baseBriefcaseItem) {
        // Values that are not a ContentHideBriefcase throw ClassCastException here.
        return TimeLineAgregator.mapContentHideBriefcase((ContentHideBriefcase) baseBriefcaseItem);
    }
}
