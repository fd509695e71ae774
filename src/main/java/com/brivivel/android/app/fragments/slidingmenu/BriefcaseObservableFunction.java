/*
 * Keeps the BriefcaseHelper given to create and passes it with each incoming profile to a static
 * method of NotificationCenterFragment. The function holds no other state.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Func1 from the signed-in profile to the briefcase stream: NotificationCenterFragment.briefcaseStartingEmpty.
 */
final class BriefcaseObservableFunction implements rx.functions.Func1 {
    private final com.brivivel.android.app.persistance.BriefcaseHelper briefcaseHelper;

    private BriefcaseObservableFunction(com.brivivel.android.app.persistance.BriefcaseHelper briefcaseHelper) {
        this.briefcaseHelper = briefcaseHelper;
    }

    public static rx.functions.Func1 create(com.brivivel.android.app.persistance.BriefcaseHelper briefcaseHelper) {
        return new BriefcaseObservableFunction(briefcaseHelper);
    }

    @Override
    public Object call(Object profile) {
        // The raw Func1 takes Object, so a value that is not a Profile fails here with
        // ClassCastException; null passes the cast.
        return NotificationCenterFragment.briefcaseStartingEmpty(briefcaseHelper, (com.brivivel.android.app.model.profile.Profile) profile);
    }
}
