/*
 * Rx callback that passes each emitted String to clearSessionAfterLogoutAll on the provider
 * captured at creation.
 */
package com.brivivel.android.app.providers;

final class LogoutFromAllAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private LogoutFromAllAction(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(SocialProvider provider) {
        return new LogoutFromAllAction(provider);
    }

    @Override
    public void call(Object item) {
        // Non-String items fail here with ClassCastException.
        provider.clearSessionAfterLogoutAll((String) item);
    }
}
