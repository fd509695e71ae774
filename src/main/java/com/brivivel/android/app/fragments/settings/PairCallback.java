/*
 * Casts each value an RxJava stream emits to an Android Pair and passes it to the fragment to
 * refresh its social buttons; a value of any other type fails the cast.
 */
package com.brivivel.android.app.fragments.settings;

import android.util.Pair;



/**
 * Action that hands each emitted pair to the fragment.
 */
final class PairCallback implements rx.functions.Action1 {
    private final SocialPanelFragment fragment;

    private PairCallback(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(SocialPanelFragment fragment) {
        return new PairCallback(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.updateSocialButtons((Pair) o);
    }
}
