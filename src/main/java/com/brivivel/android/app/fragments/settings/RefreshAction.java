package com.brivivel.android.app.fragments.settings;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Zero-argument action that asks the fragment to run its refresh step.
 */
final class RefreshAction implements rx.c.a_2 {
    private final SocialPanelFragment fragment;

    private RefreshAction(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.c.a_2 create(SocialPanelFragment fragment) {
        return new RefreshAction(fragment);
    }

    @Override
    @LambdaForm$Hidden
    public void a() {
        fragment._lambda$onRequestSocialPersonSuccess$13();
    }
}
