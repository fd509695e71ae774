/*
 * Adapts HoustonProvider's colorsAfterChange to an RxJava Func1: each call casts its argument to
 * Void and returns the provider's colors for that change.
 */
package com.brivivel.android.app.providers;

import rx.functions.Func1;

final class ApplicationColorsMapper implements Func1 {

    private final HoustonProvider provider;

    private ApplicationColorsMapper(HoustonProvider provider) {
        this.provider = provider;
    }

    public static Func1 create(HoustonProvider provider) {
        return new ApplicationColorsMapper(provider);
    }

    @Override
    public Object call(Object function) {
        return provider.colorsAfterChange((Void) function);
    }
}
