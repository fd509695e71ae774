/*
 * Holds no state: each pull-to-refresh error is cast to Throwable and passed to the static
 * logRefreshError.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 that logs a pull-to-refresh update error through NotificationCenterFragment.logRefreshError.
 */
final class UpdateErrorAction implements rx.functions.Action1 {
    private UpdateErrorAction() {
    }

    public static rx.functions.Action1 create() {
        return new UpdateErrorAction();
    }

    @Override
    public void call(Object throwable) {
        NotificationCenterFragment.logRefreshError((Throwable) throwable);
    }
}
