/*
 * Each pull-to-refresh gesture calls refreshNotifications on the fragment captured in create, with
 * the NotifyingSwipeRefreshLayout given there. Both references are set once and never change, so
 * the layout handed on is the one from create, whichever view fired the gesture.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Pull-to-refresh listener: NotificationCenterFragment.refreshNotifications with the layout.
 */
final class SwipeRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    private final NotificationCenterFragment fragment;
    private final com.brivivel.android.app.widget.NotifyingSwipeRefreshLayout swipeLayout;

    private SwipeRefreshListener(NotificationCenterFragment fragment, com.brivivel.android.app.widget.NotifyingSwipeRefreshLayout swipeLayout) {
        this.fragment = fragment;
        this.swipeLayout = swipeLayout;
    }

    public static android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener create(NotificationCenterFragment fragment, com.brivivel.android.app.widget.NotifyingSwipeRefreshLayout swipeLayout) {
        return new SwipeRefreshListener(fragment, swipeLayout);
    }

    @Override
    public void onRefresh() {
        fragment.refreshNotifications(swipeLayout);
    }
}
