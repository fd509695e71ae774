/*
 * Rx callback that passes each emitted String to saveSessionId on the provider captured at
 * creation.
 */
package com.brivivel.android.app.providers;

final class ProviderStringAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private ProviderStringAction(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(SocialProvider provider) {
        return new ProviderStringAction(provider);
    }

    @Override
    public void call(Object item) {
        // A non-String item throws ClassCastException.
        provider.saveSessionId((String) item);
    }
}
