package com.brivivel.android.app.fragments.settings;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Callback that casts each emitted value to Throwable and hands it to the fragment's error
 * handler.
 */
final class ErrorCallback implements rx.c.b_2 {
    private final SocialPanelFragment fragment;

    private ErrorCallback(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.c.b_2 create(SocialPanelFragment fragment) {
        return new ErrorCallback(fragment);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object o) {
        fragment._lambda$null$8((Throwable) o);
    }
}
