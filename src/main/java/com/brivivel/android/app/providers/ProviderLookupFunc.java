/*
 * Rx mapping that turns each emitted String into whatever the captured provider's lookupDevice
 * returns, so the result type depends entirely on that method.
 */
package com.brivivel.android.app.providers;

final class ProviderLookupFunc implements rx.functions.Func1 {
    private final SocialProvider provider;

    private ProviderLookupFunc(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(SocialProvider provider) {
        return new ProviderLookupFunc(provider);
    }

    @Override
    public Object call(Object item) {
        return provider.lookupDevice((String) item);
    }
}
