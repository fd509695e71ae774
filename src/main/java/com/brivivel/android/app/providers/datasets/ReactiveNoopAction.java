/*
 * Shared onNext callback for update()'s eager subscription that ignores each value; saving already
 * happens in ReactiveSaveAction.
 */
package com.brivivel.android.app.providers.datasets;

import rx.functions.Action1;

final class ReactiveNoopAction implements Action1 {
    private static final ReactiveNoopAction INSTANCE = new ReactiveNoopAction();

    private ReactiveNoopAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        ReactivePersistentDataset.noop(o);
    }
}
