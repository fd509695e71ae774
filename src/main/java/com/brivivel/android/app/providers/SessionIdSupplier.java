/*
 * Rx Func0 that reads the session id from PersistenceManager.getSessionId each time it is called,
 * so it returns the stored value current at that moment.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.persistance.PersistenceManager;

final class SessionIdSupplier implements rx.functions.Func0 {
    private final PersistenceManager manager;

    private SessionIdSupplier(PersistenceManager manager) {
        this.manager = manager;
    }

    public static rx.functions.Func0 create(PersistenceManager manager) {
        return new SessionIdSupplier(manager);
    }

    @Override
    public Object call() {
        return manager.getSessionId();
    }
}
