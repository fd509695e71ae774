package com.brivivel.android.app.fragments.settings;

import android.util.Pair;



/**
 * Stateless function that tells whether a pair's first value is non-null.
 */
final class PairFunction implements rx.functions.Func1 {

    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    private static final PairFunction instance = new PairFunction();

    private PairFunction() {}

    public static rx.functions.Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return ((Pair) o).first != null;
    }
}
