package com.brivivel.android.app.providers;

/**
 * Function that pairs a fixed key with each emitted String and returns whatever the provider's
 * keyed step produces.
 */
final class ProviderKeyedStringFunc implements rx.functions.Func1 {
    private final SocialProvider provider;
    private final String key;

    private ProviderKeyedStringFunc(SocialProvider provider, String key) {
        this.provider = provider;
        this.key = key;
    }

    public static rx.functions.Func1 create(SocialProvider provider, String key) {
        return new ProviderKeyedStringFunc(provider, key);
    }

    @Override
    public Object call(Object item) {
        return provider.restoreSessionCall(key, (String) item);
    }
}
