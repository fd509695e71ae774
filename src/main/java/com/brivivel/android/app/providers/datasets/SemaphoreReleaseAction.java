/*
 * Releases one permit on the captured Semaphore each time it runs; Semaphore.release adds a permit
 * whether or not one was acquired, so running it twice after one acquire leaves an extra permit.
 */
package com.brivivel.android.app.providers.datasets;

import java.util.concurrent.Semaphore;

final class SemaphoreReleaseAction implements rx.functions.Action0 {

    private final Semaphore semaphore;

    private SemaphoreReleaseAction(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    public static rx.functions.Action0 create(Semaphore semaphore) {
        return new SemaphoreReleaseAction(semaphore);
    }

    @Override
    public void call() {
        semaphore.release();
    }
}
