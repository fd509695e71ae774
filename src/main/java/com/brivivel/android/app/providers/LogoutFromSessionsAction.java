/*
 * Rx callback that passes each emitted ProfileSessionListResponse to clearCurrentSession on the
 * provider captured at creation; the response itself is not inspected here.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.profile.ProfileSessionListResponse;

final class LogoutFromSessionsAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private LogoutFromSessionsAction(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(SocialProvider provider) {
        return new LogoutFromSessionsAction(provider);
    }

    @Override
    public void call(Object item) {
        // The cast rejects any other type.
        provider.clearCurrentSession((ProfileSessionListResponse) item);
    }
}
