/*
 * Keeps a list of event and card tuples. Each update fetches the event list from the social
 * provider, then asks the card provider for those events' cards in batches of ten. For each event
 * it sends the version of the card already cached, so an unchanged card can be answered with 304
 * and reused. Cards from the previous tuple list are indexed by event id before fetching, and
 * buildTuples merges each batch's responses with that index. The tuples from all batches are
 * collected into one list, logged and returned as the new value.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.events.Event;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.events.EventCardResponse;
import com.brivivel.android.app.model.events.EventCardTuple;
import com.brivivel.android.app.model.events.EventResponse;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

@AppStageScope
public class EventTuplesReactiveDataset extends ReactivePersistentDataset<List<EventCardTuple>, Void> {

    private final SocialProvider socialProvider;
    private static final String EVENT_TUPLES = "event_tuples";
    private final HoustonProvider houstonProvider;

    public EventTuplesReactiveDataset(@ForApplication SharedPreferences preferences,
                                      ObjectMapper objectMapper, Handler handler, SocialProvider socialProvider, HoustonProvider houstonProvider) {
        super(EVENT_TUPLES, preferences, objectMapper.getTypeFactory().constructCollectionType(
                ArrayList.class, EventCardTuple.class
        ), objectMapper, handler);
        this.socialProvider = socialProvider;
        this.houstonProvider = houstonProvider;
    }

    @Override
    protected Observable<List<EventCardTuple>> requestUpdate(List<EventCardTuple> currentTuples,
                                                      Void aVoid) {
        return updateEventTuples(currentTuples);
    }

    private Observable<List<EventCardTuple>> updateEventTuples(List<EventCardTuple> cached) {
        //keep old
        final Map<String, EventCard> cardMap = new HashMap<>();
        // With no cached list the index stays empty, so every event is requested at version 0.
        if (cached != null) {
            for (EventCardTuple pair : cached) {
                // If two cached tuples share an event id, the card of the later one wins.
                cardMap.put(pair.first.id, pair.second);
            }
        }
        // buffer(10) splits the events into batches of up to ten, with one card request per batch;
        // for example, 23 events make requests of 10, 10 and 3. flatMap merges the batches as they
        // finish, so tuple order across batches follows response order, not event order.
        return socialProvider.eventList()
                .map(
                        EventTuplesReactiveDataset::toEventItems
                )
                .flatMapIterable(rx.internal.util.UtilityFunctions.identity())
                .buffer(10)
                .flatMap(
                        events -> mapEventsToCards(cardMap, events)
                )
                .toList()
                .doOnNext(
                        EventTuplesReactiveDataset::logTupleCount
                );
    }

    static List<Event> toEventItems(EventResponse response) {
        return response.items;
    }


    final Observable<EventCardTuple> mapEventsToCards(Map<String, EventCard> mappedCards,
                                                      List<Event> fetchedEventsList) {
        return eventCards(fetchedEventsList, mappedCards)
                .flatMapIterable(rx.internal.util.UtilityFunctions.identity());
    }

    static void logTupleCount(List<EventCardTuple> cards) {
        timber.log.Timber.d("all tuples: %s", cards.size());
    }

    private Observable<List<EventCardTuple>> eventCards(List<Event> events,
                                                        final Map<String, EventCard> existingCards) {

        if (events != null && !events.isEmpty()) {
            // Maps each event id to its cached card version, or to 0 when no card is cached; for
            // example, a cached card at version 3 is requested as 3.
            final HashMap<String, Integer> currentCardsVersionMap = new HashMap<>();
            final HashMap<String, Event> eventMap = new HashMap<>();
            for (Event event : events) {
                EventCard card = existingCards.get(event.id);
                int currentVersion = 0;
                if (card != null) {
                    currentVersion = card.version;
                }
                currentCardsVersionMap.put(event.id, currentVersion);
                // If a batch holds the same event id twice, the later event is the one paired with
                // the card.
                eventMap.put(event.id, event);
            }
            // The response map is keyed by event id, and buildTuples looks up events and cached
            // cards by those keys.
            return houstonProvider.eventCards(currentCardsVersionMap)
                    .map(
                            responses -> buildTuples(eventMap, existingCards, responses)
                    );
        } else {
            //nothing to load from cards
            return Observable.just(
                    Collections.<EventCardTuple>emptyList()
            );
        }
    }


    /**
     * @param map keys - Event id's
     * @returns tuples of event and card: some of cards could be null
     */
    static List<EventCardTuple> buildTuples(HashMap<String, Event> eventsMap,
                                            Map<String, EventCard> existingCards,
                                            Map<String, EventCardResponse> map) {
        //only 200's and 304's
        List<EventCardTuple> items = new ArrayList<>();

        Set<String> keys = map.keySet();

        // A 304 keeps the cached card, which is null when none was cached. A 200 with data takes
        // the new card. Any other code, or a 200 without data, drops the event from the list.
        for (String eventId : keys) {
            EventCardResponse response = map.get(eventId);
            if (response.code == 304) {
                EventCard existingCard = existingCards.get(eventId);
                items.add(
                        new EventCardTuple(eventsMap.get(eventId), existingCard)
                );
            } else if (response.code == 200 && response.data != null) {
                items.add(
                        new EventCardTuple(eventsMap.get(eventId),
                                map.get(eventId).data)
                );
            }
        }
        return items;
    }
}
