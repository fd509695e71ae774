package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.model.profile.Profile;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Callback that passes each emitted value, cast to Profile, to the fragment; a value of another
 * type throws ClassCastException.
 */
final class ProfileCallback implements rx.c.b_2 {
    private final SocialPanelFragment fragment;

    private ProfileCallback(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.c.b_2 create(SocialPanelFragment fragment) {
        return new ProfileCallback(fragment);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object o) {
        fragment._lambda$null$7((Profile) o);
    }
}
