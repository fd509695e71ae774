/*
 * Maps each emitted string to the result of the fragment's updateProfile, so the fragment's
 * profile update can be chained into an RxJava stream.
 */
package com.brivivel.android.app.fragments.settings;



final class StringFunction implements rx.functions.Func1 {
    private final SocialPanelFragment fragment;

    private StringFunction(SocialPanelFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Func1 create(SocialPanelFragment fragment) {
        return new StringFunction(fragment);
    }

    @Override
    public Object call(Object o) {
        return fragment.updateProfile((String) o);
    }
}
