package com.brivivel.android.app.providers.datasets;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

/**
 * Keeps both maps it was given and passes them with each card map to buildTuples.
 */
final class EventCardsMapFunc implements Func1 {
    private final HashMap cardsByEvent;
    private final Map tuples;

    private EventCardsMapFunc(HashMap cardsByEvent, Map tuplesByEvent) {
        this.cardsByEvent = cardsByEvent;
        tuples = tuplesByEvent;
    }

    public static Func1 create(HashMap cardsByEvent, Map tuplesByEvent) {
        return new EventCardsMapFunc(cardsByEvent, tuplesByEvent);
    }

    @Override
    public Object call(Object cards) {
        return EventTuplesReactiveDataset.buildTuples(cardsByEvent, tuples, (Map) cards);
    }
}
