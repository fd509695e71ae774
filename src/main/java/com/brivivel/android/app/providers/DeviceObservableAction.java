package com.brivivel.android.app.providers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribe callback for the device observable. It gets the subscriber for each new subscription,
 * together with the captured lock and the device id and loading holders. Both holders are shared by
 * all subscriptions made from this instance.
 */
final class DeviceObservableAction implements rx.Observable.OnSubscribe {
    private final SocialProvider provider;
    private final Object lock;
    private final AtomicReference deviceRef;
    private final AtomicReference loadingRef;

    private DeviceObservableAction(SocialProvider provider, Object lock, AtomicReference deviceRef, AtomicReference loadingRef) {
        this.provider = provider;
        this.lock = lock;
        this.deviceRef = deviceRef;
        this.loadingRef = loadingRef;
    }

    public static rx.Observable.OnSubscribe create(SocialProvider provider, Object lock, AtomicReference deviceRef, AtomicReference loadingRef) {
        return new DeviceObservableAction(provider, lock, deviceRef, loadingRef);
    }

    @Override
    public void call(Object item) {
        provider.emitDeviceId(lock, deviceRef, loadingRef, (rx.Subscriber) item);
    }
}
