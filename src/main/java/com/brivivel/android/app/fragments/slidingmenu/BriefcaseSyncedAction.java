/*
 * Stateless raw Action1 that casts each emitted value to a raw List and hands it to
 * NotificationCenterFragment.logBriefcaseSynced.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Action1 for a finished briefcase sync: NotificationCenterFragment.logBriefcaseSynced.
 */
final class BriefcaseSyncedAction implements rx.functions.Action1 {
    private BriefcaseSyncedAction() {
    }

    public static rx.functions.Action1 create() {
        return new BriefcaseSyncedAction();
    }

    @Override
    public void call(Object list) {
        NotificationCenterFragment.logBriefcaseSynced((java.util.List) list);
    }
}
