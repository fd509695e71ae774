/*
 * Turns a click on a notification row into a call to
 * NotificationCenterFragment.onNotificationClick, which gets every click argument plus the adapter
 * captured in create.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Click listener for the notification rows: NotificationCenterFragment.onNotificationClick with the adapter.
 */
final class NotificationClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final NotificationCenterFragment fragment;
    /**
     * The adapter passed on is the one given to create, not the adapter of the clicked
     * AdapterView.
     */
    private final com.brivivel.android.app.adapters.NotificationsAdapter adapter;

    private NotificationClickListener(NotificationCenterFragment fragment, com.brivivel.android.app.adapters.NotificationsAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    public static android.widget.AdapterView.OnItemClickListener create(NotificationCenterFragment fragment, com.brivivel.android.app.adapters.NotificationsAdapter adapter) {
        return new NotificationClickListener(fragment, adapter);
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int position, long itemId) {
        fragment.onNotificationClick(adapter, adapterView, view, position, itemId);
    }
}
