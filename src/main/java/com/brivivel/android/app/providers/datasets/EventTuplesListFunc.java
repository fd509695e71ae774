package com.brivivel.android.app.providers.datasets;

import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * Keeps the cards map it was given and passes it with each event list to mapEventsToCards.
 */
final class EventTuplesListFunc implements Func1 {
    private final EventTuplesReactiveDataset dataset;
    private final Map existingCards;

    private EventTuplesListFunc(EventTuplesReactiveDataset dataset, Map existingCards) {
        this.dataset = dataset;
        this.existingCards = existingCards;
    }

    public static Func1 create(EventTuplesReactiveDataset dataset, Map existingCards) {
        return new EventTuplesListFunc(dataset, existingCards);
    }

    @Override
    public Object call(Object events) {
        return dataset.mapEventsToCards(existingCards, (List) events);
    }
}
