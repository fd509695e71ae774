package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 that logs a read-mark saving error through NotificationCenterFragment._lambda$onResume$15.
 */
final class NotificationReadErrorAction implements rx.functions.Action1 {
    private NotificationReadErrorAction() {
    }

    public static rx.functions.Action1 create() {
        return new NotificationReadErrorAction();
    }

    @Override
    public void call(Object throwable) {
        NotificationCenterFragment._lambda$onResume$15((Throwable) throwable);
    }
}
