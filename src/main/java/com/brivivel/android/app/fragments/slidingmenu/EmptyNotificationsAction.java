package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 for a finished pull-to-refresh update: NotificationCenterFragment._lambda$null$4.
 */
final class EmptyNotificationsAction implements rx.functions.Action1 {
    private EmptyNotificationsAction() {
    }

    public static rx.functions.Action1 create() {
        return new EmptyNotificationsAction();
    }

    @Override
    public void call(Object notifications) {
        NotificationCenterFragment._lambda$null$4((java.util.List) notifications);
    }
}
