package com.brivivel.android.app.providers;

/**
 * Function that pairs a fixed user id with each emitted device id and returns whatever the provider's
 * restoreSessionCall produces.
 */
final class ProviderKeyedStringFunc implements rx.functions.Func1 {
    private final SocialProvider provider;
    private final String userId;

    private ProviderKeyedStringFunc(SocialProvider provider, String userId) {
        this.provider = provider;
        this.userId = userId;
    }

    public static rx.functions.Func1 create(SocialProvider provider, String userId) {
        return new ProviderKeyedStringFunc(provider, userId);
    }

    @Override
    public Object call(Object item) {
        return provider.restoreSessionCall(userId, (String) item);
    }
}
