/*
 * Shared, stateless Func1 that passes each emitted android.util.Pair, as a raw Pair, to
 * TimeLineAgregator.mapFeaturePair and returns its result.
 */
package com.brivivel.android.app.providers.timeline;

import android.util.Pair;

final class PairAggregateMapper implements rx.functions.Func1 {

    private static final PairAggregateMapper INSTANCE = new PairAggregateMapper();

    private PairAggregateMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object feature) {
        return TimeLineAgregator.mapFeaturePair((Pair) feature);
    }
}
