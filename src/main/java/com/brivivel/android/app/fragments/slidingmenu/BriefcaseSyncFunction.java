/*
 * Keeps the BriefcaseHelper given to create. For each emitted briefcase it returns whatever
 * NotificationCenterFragment.syncBriefcase gives for that helper and list.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Func1 from the briefcase to its sync with the server: NotificationCenterFragment.syncBriefcase.
 */
final class BriefcaseSyncFunction implements rx.functions.Func1 {
    private final com.brivivel.android.app.persistance.BriefcaseHelper briefcaseHelper;

    private BriefcaseSyncFunction(com.brivivel.android.app.persistance.BriefcaseHelper briefcaseHelper) {
        this.briefcaseHelper = briefcaseHelper;
    }

    public static rx.functions.Func1 create(com.brivivel.android.app.persistance.BriefcaseHelper briefcaseHelper) {
        return new BriefcaseSyncFunction(briefcaseHelper);
    }

    @Override
    public Object call(Object briefcase) {
        // Raw cast: a value that is not a List fails here with ClassCastException.
        return NotificationCenterFragment.syncBriefcase(briefcaseHelper, (java.util.List) briefcase);
    }
}
