package com.brivivel.android.app.providers.datasets;

import java.util.List;

import rx.functions.Action1;

/**
 * Side effect only: passes each emitted list to logTupleCount and leaves the stream unchanged.
 */
final class EventTuplesStoreAction implements Action1 {
    private static final EventTuplesStoreAction INSTANCE = new EventTuplesStoreAction();

    private EventTuplesStoreAction() {}

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object eventTuples) {
        EventTuplesReactiveDataset.logTupleCount((List) eventTuples);
    }
}
