/*
 * Rx callback that pairs the object captured at creation with each emitted String and passes both
 * to the provider's keepSessionId.
 */
package com.brivivel.android.app.providers;

final class ProviderValueAction implements rx.functions.Action1 {
    private final SocialProvider provider;
    private final Object value;

    private ProviderValueAction(SocialProvider provider, Object value) {
        this.provider = provider;
        this.value = value;
    }

    public static rx.functions.Action1 create(SocialProvider provider, Object value) {
        return new ProviderValueAction(provider, value);
    }

    @Override
    public void call(Object item) {
        // The captured value stays the same for every item.
        provider.keepSessionId(value, (String) item);
    }
}
