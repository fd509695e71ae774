/*
 * Holds no state: each polled update error is cast to Throwable and passed to the fragment's
 * static logNotificationsUpdateError.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 that logs a polled update error through NotificationCenterFragment.logNotificationsUpdateError.
 */
final class NotificationsUpdateErrorAction implements rx.functions.Action1 {
    private NotificationsUpdateErrorAction() {
    }

    public static rx.functions.Action1 create() {
        return new NotificationsUpdateErrorAction();
    }

    @Override
    public void call(Object throwable) {
        NotificationCenterFragment.logNotificationsUpdateError((Throwable) throwable);
    }
}
