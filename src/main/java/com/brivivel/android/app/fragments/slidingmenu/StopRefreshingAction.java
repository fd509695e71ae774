/*
 * Action0 with no arguments that passes the swipe layout captured in create to the fragment's
 * static stopRefreshing. Every call stops the same layout, and no fragment reference is kept.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action0 that stops the captured layout's spinner through NotificationCenterFragment.stopRefreshing.
 */
final class StopRefreshingAction implements rx.functions.Action0 {
    private final com.brivivel.android.app.widget.NotifyingSwipeRefreshLayout swipeLayout;

    private StopRefreshingAction(com.brivivel.android.app.widget.NotifyingSwipeRefreshLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public static rx.functions.Action0 create(com.brivivel.android.app.widget.NotifyingSwipeRefreshLayout swipeLayout) {
        return new StopRefreshingAction(swipeLayout);
    }

    @Override
    public void call() {
        NotificationCenterFragment.stopRefreshing(swipeLayout);
    }
}
