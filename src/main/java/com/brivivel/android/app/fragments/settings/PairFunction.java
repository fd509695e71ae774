package com.brivivel.android.app.fragments.settings;

import android.util.Pair;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Stateless function that maps a pair through the fragment's static handler.
 */
final class PairFunction implements rx.c.e_2 {

    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    private static final PairFunction instance = new PairFunction();

    private PairFunction() {}

    public static rx.c.e_2 getInstance() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object o) {
        // Delegates to a static fragment method, which is why no fragment reference is kept.
        return SocialPanelFragment._lambda$onViewCreated$0((Pair) o);
    }
}
