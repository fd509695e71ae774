/*
 * Maps each poll tick, cast to Long, to the result of the static updateNotificationsOnTick for the
 * facade captured in create and that tick. Every tick uses the same facade, and a tick that is not
 * a Long throws ClassCastException.
 */
package com.brivivel.android.app.fragments.slidingmenu;

/**
 * Func1 that turns each poll tick into a notifications update: NotificationCenterFragment.updateNotificationsOnTick.
 */
final class UpdateNotificationsFunction implements rx.functions.Func1 {
    private final com.brivivel.android.app.providers.ReactiveDataFacade reactiveDataFacade;

    private UpdateNotificationsFunction(com.brivivel.android.app.providers.ReactiveDataFacade reactiveDataFacade) {
        this.reactiveDataFacade = reactiveDataFacade;
    }

    public static rx.functions.Func1 create(com.brivivel.android.app.providers.ReactiveDataFacade reactiveDataFacade) {
        return new UpdateNotificationsFunction(reactiveDataFacade);
    }

    @Override
    public Object call(Object tick) {
        return NotificationCenterFragment.updateNotificationsOnTick(reactiveDataFacade, (Long) tick);
    }
}
