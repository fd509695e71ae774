package com.brivivel.android.app.fragments.settings;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Function that casts each emitted value to String and maps it through the fragment.
 */
final class StringFunction implements rx.c.e_2 {
    private final SocialPanelFragment fragment;

    private StringFunction(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.c.e_2 create(SocialPanelFragment fragment) {
        return new StringFunction(fragment);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object o) {
        return fragment._lambda$onRequestSocialPersonSuccess$12((String) o);
    }
}
