/*
 * Rx Func0 that reads the device id from PersistenceManager.getDeviceId on every call, so the
 * value is fetched when invoked rather than when the supplier is created.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.persistance.PersistenceManager;

final class DeviceIdSupplier implements rx.functions.Func0 {
    private final PersistenceManager manager;

    private DeviceIdSupplier(PersistenceManager manager) {
        this.manager = manager;
    }

    public static rx.functions.Func0 create(PersistenceManager manager) {
        return new DeviceIdSupplier(manager);
    }

    @Override
    public Object call() {
        return manager.getDeviceId();
    }
}
