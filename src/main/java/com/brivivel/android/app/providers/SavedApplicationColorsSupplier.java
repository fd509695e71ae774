/*
 * Wraps HoustonProvider's savedColors as an RxJava Func0, so the saved colors are read each time
 * call runs rather than when the supplier is created.
 */
package com.brivivel.android.app.providers;

import rx.functions.Func0;

final class SavedApplicationColorsSupplier implements Func0 {

    private final HoustonProvider provider;

    private SavedApplicationColorsSupplier(HoustonProvider provider) {
        this.provider = provider;
    }

    public static Func0 create(HoustonProvider provider) {
        return new SavedApplicationColorsSupplier(provider);
    }

    @Override
    public Object call() {
        return provider.savedColors();
    }
}
