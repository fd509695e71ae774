package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Func2 that pairs the notifications with the event tuples (the fragment's method reference to
 * Pair.create); the pair goes to NotificationsAction.
 */
final class NotificationsEventsCombiner implements rx.functions.Func2 {
    private NotificationsEventsCombiner() {
    }

    public static rx.functions.Func2 create() {
        return new NotificationsEventsCombiner();
    }

    @Override
    public Object call(Object notifications, Object eventTuples) {
        return android.util.Pair.create(notifications, eventTuples);
    }
}
