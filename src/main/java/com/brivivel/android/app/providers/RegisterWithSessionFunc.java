/*
 * Rx mapping that turns each emitted String into whatever registerWithSessionCall on the captured
 * provider returns.
 */
package com.brivivel.android.app.providers;

final class RegisterWithSessionFunc implements rx.functions.Func1 {
    private final SocialProvider provider;

    private RegisterWithSessionFunc(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(SocialProvider provider) {
        return new RegisterWithSessionFunc(provider);
    }

    @Override
    public Object call(Object item) {
        // Non-String input fails the cast with ClassCastException.
        return provider.registerWithSessionCall((String) item);
    }
}
