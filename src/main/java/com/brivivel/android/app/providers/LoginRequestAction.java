/*
 * Rx callback that hands each emitted LoginResponse to storeLoginSession on the provider captured
 * at creation.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.profile.LoginResponse;

final class LoginRequestAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private LoginRequestAction(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(SocialProvider provider) {
        return new LoginRequestAction(provider);
    }

    @Override
    public void call(Object item) {
        // A non-LoginResponse item throws ClassCastException before the provider is reached.
        provider.storeLoginSession((LoginResponse) item);
    }
}
