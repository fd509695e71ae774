/*
 * Adapts the fragment to an RxJava one-argument action: each value passed to call is cast to
 * Throwable and handed to the fragment's social error handler.
 */
package com.brivivel.android.app.fragments.settings;



final class ErrorCallback implements rx.functions.Action1 {
    private final SocialPanelFragment fragment;

    private ErrorCallback(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(SocialPanelFragment fragment) {
        return new ErrorCallback(fragment);
    }

    @Override
    public void call(Object o) {
        fragment.onSocialError((Throwable) o);
    }
}
