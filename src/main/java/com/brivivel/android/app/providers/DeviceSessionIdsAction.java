/*
 * Rx callback that hands each emitted DeviceSessionIdsResponse to saveDeviceSession on the
 * provider captured at creation.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.DeviceSessionIdsResponse;

final class DeviceSessionIdsAction implements rx.functions.Action1 {
    private final SocialProvider provider;

    private DeviceSessionIdsAction(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Action1 create(SocialProvider provider) {
        return new DeviceSessionIdsAction(provider);
    }

    @Override
    public void call(Object item) {
        // Any other item type fails the cast with ClassCastException.
        provider.saveDeviceSession((DeviceSessionIdsResponse) item);
    }
}
