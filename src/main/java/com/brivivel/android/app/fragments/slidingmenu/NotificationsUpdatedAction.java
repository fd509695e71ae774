/*
 * Holds no state: each polled result is cast to a raw java.util.List and passed to the static
 * logNotificationsUpdated, and any other type throws ClassCastException.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 for a polled notifications update: NotificationCenterFragment.logNotificationsUpdated.
 */
final class NotificationsUpdatedAction implements rx.functions.Action1 {
    private NotificationsUpdatedAction() {
    }

    public static rx.functions.Action1 create() {
        return new NotificationsUpdatedAction();
    }

    @Override
    public void call(Object notifications) {
        NotificationCenterFragment.logNotificationsUpdated((java.util.List) notifications);
    }
}
