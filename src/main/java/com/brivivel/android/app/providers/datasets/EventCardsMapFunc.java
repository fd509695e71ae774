package com.brivivel.android.app.providers.datasets;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

/**
 * Keeps both maps it was given and passes them with each card map to buildTuples.
 */
final class EventCardsMapFunc implements Func1 {
    private final HashMap eventsById;
    private final Map existingCards;

    private EventCardsMapFunc(HashMap eventsById, Map existingCards) {
        this.eventsById = eventsById;
        this.existingCards = existingCards;
    }

    public static Func1 create(HashMap eventsById, Map existingCards) {
        return new EventCardsMapFunc(eventsById, existingCards);
    }

    @Override
    public Object call(Object cardResponses) {
        return EventTuplesReactiveDataset.buildTuples(eventsById, existingCards, (Map) cardResponses);
    }
}
