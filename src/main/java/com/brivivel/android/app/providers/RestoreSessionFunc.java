/*
 * Rx mapping that turns each emitted String into the result of restoreSessionFor on the provider
 * captured at creation.
 */
package com.brivivel.android.app.providers;

final class RestoreSessionFunc implements rx.functions.Func1 {
    private final SocialProvider provider;

    private RestoreSessionFunc(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(SocialProvider provider) {
        return new RestoreSessionFunc(provider);
    }

    @Override
    public Object call(Object item) {
        // Null passes the cast unchanged.
        return provider.restoreSessionFor((String) item);
    }
}
