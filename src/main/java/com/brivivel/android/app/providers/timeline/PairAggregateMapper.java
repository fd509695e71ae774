package com.brivivel.android.app.providers.timeline;

import android.util.Pair;

/**
 * Stateless adapter casting the value to android.util.Pair; the element types inside the pair are
 * not checked here.
 */
final class PairAggregateMapper implements rx.c.e_2 {

    private static final PairAggregateMapper INSTANCE = new PairAggregateMapper();

    private PairAggregateMapper() {
    }

    public static rx.c.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object feature) {
        return TimeLineAgregator.mapFeaturePair((Pair) feature);
    }
}
