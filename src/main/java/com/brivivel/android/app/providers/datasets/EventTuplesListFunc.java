package com.brivivel.android.app.providers.datasets;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * Keeps the tuples map it was given and passes it with each tuple list to mapEventsToCards.
 */
final class EventTuplesListFunc implements Func1 {
    private final EventTuplesReactiveDataset dataset;
    private final Map tuples;

    private EventTuplesListFunc(EventTuplesReactiveDataset dataset, Map tuplesByEvent) {
        this.dataset = dataset;
        tuples = tuplesByEvent;
    }

    public static Func1 create(EventTuplesReactiveDataset dataset, Map tuplesByEvent) {
        return new EventTuplesListFunc(dataset, tuplesByEvent);
    }

    @Override
    public Object call(Object eventTuples) {
        return dataset.mapEventsToCards(tuples, (List) eventTuples);
    }
}
