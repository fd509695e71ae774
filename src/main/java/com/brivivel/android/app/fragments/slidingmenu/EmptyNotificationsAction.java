/*
 * Stateless raw Action1. Each emission is cast to a raw List and passed to
 * NotificationCenterFragment.ignoreRefreshedNotifications; create builds a new instance each time.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 for a finished pull-to-refresh update: NotificationCenterFragment.ignoreRefreshedNotifications.
 */
final class EmptyNotificationsAction implements rx.functions.Action1 {
    private EmptyNotificationsAction() {
    }

    public static rx.functions.Action1 create() {
        return new EmptyNotificationsAction();
    }

    @Override
    public void call(Object notifications) {
        NotificationCenterFragment.ignoreRefreshedNotifications((java.util.List) notifications);
    }
}
