/*
 * Casts each emitted value to a String id and calls saveNotificationRead on the fragment captured
 * in create. The action holds that fragment for as long as it lives.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 that saves a notification id as read: NotificationCenterFragment.saveNotificationRead.
 */
final class SaveNotificationReadAction implements rx.functions.Action1 {
    private final NotificationCenterFragment fragment;

    private SaveNotificationReadAction(NotificationCenterFragment fragment) {
        this.fragment = fragment;
    }

    public static rx.functions.Action1 create(NotificationCenterFragment fragment) {
        return new SaveNotificationReadAction(fragment);
    }

    @Override
    public void call(Object notificationId) {
        fragment.saveNotificationRead((String) notificationId);
    }
}
