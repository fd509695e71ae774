/*
 * Routes read-mark save errors to the fragment's static logger; the argument is cast to Throwable,
 * so any other value throws ClassCastException.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 that logs a read-mark saving error through NotificationCenterFragment.logNotificationReadError.
 */
final class NotificationReadErrorAction implements rx.functions.Action1 {
    private NotificationReadErrorAction() {
    }

    public static rx.functions.Action1 create() {
        return new NotificationReadErrorAction();
    }

    @Override
    public void call(Object throwable) {
        NotificationCenterFragment.logNotificationReadError((Throwable) throwable);
    }
}
