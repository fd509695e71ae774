/*
 * Rx callback that passes each emitted String to the captured provider's clearSession.
 */
package com.brivivel.android.app.providers;

final class LogoutAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private LogoutAction(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(SocialProvider provider) {
        return new LogoutAction(provider);
    }

    @Override
    public void call(Object item) {
        // Null passes the cast and reaches clearSession unchanged.
        provider.clearSession((String) item);
    }
}
