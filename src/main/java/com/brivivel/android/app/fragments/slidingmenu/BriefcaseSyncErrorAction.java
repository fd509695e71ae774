/*
 * Stateless raw Action1. Each emitted value is cast to Throwable and handed to the fragment's
 * static logger.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 that logs a briefcase sync error through NotificationCenterFragment.logBriefcaseSyncError.
 */
final class BriefcaseSyncErrorAction implements rx.functions.Action1 {
    private BriefcaseSyncErrorAction() {
    }

    public static rx.functions.Action1 create() {
        return new BriefcaseSyncErrorAction();
    }

    @Override
    public void call(Object throwable) {
        // A value that is not a Throwable fails here with ClassCastException.
        NotificationCenterFragment.logBriefcaseSyncError((Throwable) throwable);
    }
}
