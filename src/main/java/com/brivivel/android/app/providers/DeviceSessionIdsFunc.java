/*
 * Stateless Rx mapping that turns each DeviceSessionIdsResponse into whatever the static
 * SocialProvider.sessionOf returns.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.model.DeviceSessionIdsResponse;

final class DeviceSessionIdsFunc implements rx.functions.Func1 {
    /**
     * Because it holds no state, one shared instance serves every caller.
     */
    private static final DeviceSessionIdsFunc INSTANCE = new DeviceSessionIdsFunc();

    private DeviceSessionIdsFunc() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object item) {
        return SocialProvider.sessionOf((DeviceSessionIdsResponse) item);
    }
}
