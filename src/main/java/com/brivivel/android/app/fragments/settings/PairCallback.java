package com.brivivel.android.app.fragments.settings;

import android.util.Pair;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Action that hands each emitted pair to the fragment.
 */
final class PairCallback implements rx.c.b_2 {
    private final SocialPanelFragment fragment;

    private PairCallback(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.c.b_2 create(SocialPanelFragment fragment) {
        return new PairCallback(fragment);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object o) {
        fragment._lambda$onViewCreated$2((Pair) o);
    }
}
