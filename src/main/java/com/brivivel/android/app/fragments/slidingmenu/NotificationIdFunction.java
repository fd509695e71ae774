package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Func1 from a notification to its id (the fragment's method reference to the id field).
 */
final class NotificationIdFunction implements rx.functions.Func1 {
    private NotificationIdFunction() {
    }

    public static rx.functions.Func1 create() {
        return new NotificationIdFunction();
    }

    @Override
    public Object call(Object notification) {
        return ((com.brivivel.android.app.model.notifications.Notification) notification).id;
    }
}
