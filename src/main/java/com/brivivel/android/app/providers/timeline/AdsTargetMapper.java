/*
 * Shared, stateless Func1 that turns each emitted AdsTarget into whatever
 * TimeLineAgregator.mapAdsTarget returns.
 */
package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.ads.AdsTarget;

final class AdsTargetMapper implements rx.functions.Func1 {

    private static final AdsTargetMapper INSTANCE = new AdsTargetMapper();

    private AdsTargetMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object feature) {
        // A value that is not an AdsTarget fails here with ClassCastException.
        return TimeLineAgregator.mapAdsTarget((AdsTarget) feature);
    }
}
