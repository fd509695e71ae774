package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribe callback for the device observable. It gets the subscriber for each new subscription,
 * together with the captured value and the session and device holders. Both holders are shared by
 * all subscriptions made from this instance.
 */
final class DeviceObservableAction implements rx.Observable.OnSubscribe {
    private final SocialProvider provider;
    private final Object value;
    private final AtomicReference sessionRef;
    private final AtomicReference deviceRef;

    private DeviceObservableAction(SocialProvider provider, Object value, AtomicReference sessionRef, AtomicReference deviceRef) {
        this.provider = provider;
        this.value = value;
        this.sessionRef = sessionRef;
        this.deviceRef = deviceRef;
    }

    public static rx.Observable.OnSubscribe create(SocialProvider provider, Object value, AtomicReference sessionRef, AtomicReference deviceRef) {
        return new DeviceObservableAction(provider, value, sessionRef, deviceRef);
    }

    @Override
    public void call(Object item) {
        provider.emitDeviceId(value, sessionRef, deviceRef, (rx.Subscriber) item);
    }
}
