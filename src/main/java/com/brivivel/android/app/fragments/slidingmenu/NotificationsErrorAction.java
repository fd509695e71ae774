/*
 * Holds no state: it casts its argument to Throwable and hands it to the fragment's static logger,
 * so any subscription can use it.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 that passes a notifications stream error to NotificationCenterFragment.logNotificationsError.
 */
final class NotificationsErrorAction implements rx.functions.Action1 {
    private NotificationsErrorAction() {
    }

    public static rx.functions.Action1 create() {
        return new NotificationsErrorAction();
    }

    @Override
    public void call(Object throwable) {
        NotificationCenterFragment.logNotificationsError((Throwable) throwable);
    }
}
