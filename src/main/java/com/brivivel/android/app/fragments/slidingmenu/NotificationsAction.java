/*
 * Forwards each emitted value to the captured fragment's showNotifications, cast to
 * android.util.Pair, with the adapter captured in create. A value that is not a Pair throws
 * ClassCastException, and the action holds the fragment and adapter for as long as it lives.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 that hands each (notifications, event tuples) pair, with the adapter, to
 * NotificationCenterFragment.showNotifications.
 */
final class NotificationsAction implements rx.functions.Action1 {
    private final NotificationCenterFragment fragment;
    private final com.brivivel.android.app.adapters.NotificationsAdapter adapter;

    private NotificationsAction(NotificationCenterFragment fragment, com.brivivel.android.app.adapters.NotificationsAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public static rx.functions.Action1 create(NotificationCenterFragment fragment, com.brivivel.android.app.adapters.NotificationsAdapter adapter) {
        return new NotificationsAction(fragment, adapter);
    }

    @Override
    public void call(Object pair) {
        fragment.showNotifications(adapter, (android.util.Pair) pair);
    }
}
