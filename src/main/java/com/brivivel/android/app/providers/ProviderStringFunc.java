/*
 * Rx mapping that turns each emitted String into the result of the captured provider's
 * sessionOrRegister, keeping no state between calls.
 */
package com.brivivel.android.app.providers;

final class ProviderStringFunc implements rx.functions.Func1 {
    private final SocialProvider provider;

    private ProviderStringFunc(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(SocialProvider provider) {
        return new ProviderStringFunc(provider);
    }

    @Override
    public Object call(Object item) {
        return provider.sessionOrRegister((String) item);
    }
}
