package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeStreamResponse;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import rx.Observable;
import rx.Subscription;

/**
 * Keeps the attendee list in preferences under one key; a load fetches pages from the stored
 * cursor and merges them with the cached response.
 */
@AppStageScope
public class AttendeesReactiveDataset extends ReactivePersistentDataset<AttendeeStreamResponse, Void> {

    private static final String ATTENDEE_ALL = "attendee_all";

    private final SocialProvider socialProvider;
    /**
     * One permit, so only one cursor load runs at a time; the next load waits until the previous
     * one has persisted its result.
     */
    private final Semaphore attendeesLoadingLock = new Semaphore(1);

    public AttendeesReactiveDataset(SocialProvider socialProvider, SharedPreferences storage,
                                    ObjectMapper objectMapper, Handler handler) {
        super(ATTENDEE_ALL, storage, objectMapper.constructType(AttendeeStreamResponse.class),
                objectMapper, handler);
        this.socialProvider = socialProvider;
    }

    /**
     * If the update stream fails, the attendee list is reloaded once and the same id is filtered
     * out of the fresh result.
     */
    public Observable<Attendee> getAttendeeUpdates(String attendeeId) {
        return getUpdatesAttendees().flatMap(
                attendees -> attendeeListFilterById(attendeeId, attendees)
        )
                .onErrorResumeNext(e -> reloadAttendeesOnError(attendeeId, e));
    }

    /**
     * Emits nothing when no attendee has the id; the id is compared by equals, so an attendee with
     * a null id throws.
     */
    static Observable<Attendee> attendeeListFilterById(String attendeeId, List<Attendee> attendees) {
        return Observable.from(attendees)
                .first(
                        attendee -> attendee.id.equals(attendeeId)
                );
    }

    final Observable<Attendee> reloadAttendeesOnError(String attendeeId, Throwable e) {
        timber.log.Timber.e(e,
                "error fetching owner details, try to reload attendee list");
        return updateAttendees()
                .flatMap(
                        attendees -> Observable.from(attendees)
                                .first(attendee -> attendee.id.equals(attendeeId))
                );
    }

    public Observable<List<Attendee>> updateAttendees() {
        return update().map(AttendeeStreamResponse::getItems);
    }

    public Observable<List<Attendee>> getUpdatesAttendees() {
        return getUpdates().map(
                AttendeeStreamResponse::getItems
        );
    }


    /**
     * @return stream of AttendeeStreamResponse
     * fetched starting by last synced attendee
     */
    @Override
    protected Observable<AttendeeStreamResponse> requestUpdate(AttendeeStreamResponse cachedAttendeeStream,
                                                        Void aVoid) {
        //ignore cached attendee stream, need only cursor param
        return update(aVoid);
    }

    @Override
    public Observable<AttendeeStreamResponse> update(Void aVoid) {
        //tricky fetching from cached cursor
        Observable<AttendeeStreamResponse> loading = Observable.defer(this::acquireLockAndLoad)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(scheduler)
                //stores changes to disk
                .doOnNext(this::persistResponse)
                .doAfterTerminate(attendeesLoadingLock::release)
                .observeOn(rx.schedulers.Schedulers.computation())
                .cache();
        // subscribes right away so the load runs without other subscribers; errors are only logged
        Subscription subscription = loading.subscribe(
                response -> {
                },
                this::logUpdateError
        );
        // Unsubscribing the returned observable also ends the internal subscription that drives
        // the load.
        return loading.doOnUnsubscribe(subscription::unsubscribe);
    }

    // waits until the previous load has released the lock
    final Observable<AttendeeStreamResponse> acquireLockAndLoad() {
        try {
            // The permit is released only after the load has been persisted; the wait is not
            // interrupted, so no load runs without the permit.
            attendeesLoadingLock.acquireUninterruptibly();
        } catch (Exception e) {

        }
        return loadAllAttendeeWithCursor();
    }

    /**
     * writes response to cache
     */
    final void persistResponse(AttendeeStreamResponse response) {
        try {
            String json = mapper.writeValueAsString(response);
            // The in-memory copies are set before the disk write so readers see the new response
            // even when the commit fails.
            cachedData = response;
            cachedJson = json;
            // A failed commit is only logged; the next load writes again.
            if (!preferences.edit()
                    .putString(key, json)
                    .commit()) {
                timber.log.Timber.d("changes didn't committed for %s",
                        key);
            }
        } catch (JsonProcessingException e) {
            timber.log.Timber.e(e,
                    "can not save updated result %s for key %s", response, key);
        }
    }

    final void logUpdateError(Throwable throwable) {
        timber.log.Timber.e(throwable,
                "error happened while updating '%s'", key);
    }

    private Observable<AttendeeStreamResponse> loadAllAttendeeWithCursor() {
        // A failed cache read counts as no cache, so the load starts from cursor "0".
        AttendeeStreamResponse response = getCached()
                .onErrorReturn(e -> null)
                .toBlocking()
                .first();
        String cursor = null;
        if (response != null) {
            cursor = response.cursor;
        } else {
            cursor = "0";
        }
        timber.log.Timber.d("Attendees saved cursor %s", cursor);
        // The cached response is appended after the fetched pages, so fetched pages come first and
        // their cursor stays the last one.
        return Observable.concat(
                RxUtils.loadStreamableFromLastCursor(cursor, socialProvider::attendeeAllStream),
                //add reccently cached value
                response != null ? Observable.just(response) : Observable.empty()
        ).toList()
                .flatMap(responses -> {
                    if (responses != null && !responses.isEmpty()) {
                        // With a cached response appended, the newest cursor is that of the
                        // last fetched page, the one before the cached response.
                        String lastCursor = newestCursor(responses, response != null);
                        // collects the attendees of all pages under the last cursor
                        return Observable.from(responses)
                                .flatMapIterable(AttendeeStreamResponse::getItems)
                                .distinct(attendee -> attendee.id)
                                .toList()
                                .map(attendees -> AttendeeStreamResponse.create(lastCursor, attendees));
                    } else {
                        // With no pages and no cache, an empty response with cursor "0" is stored,
                        // so the next load starts over.
                        return Observable.just(AttendeeStreamResponse.create("0", new ArrayList<>()));
                    }
                });
    }

    /**
     * The cursor to load from next time: that of the last fetched page, or that of the cached
     * response when no page was fetched. With cachedLast, the last response is the cached one.
     */
    static String newestCursor(List<AttendeeStreamResponse> responses, boolean cachedLast) {
        int newest = responses.size() - 1;
        if (cachedLast && newest > 0) {
            newest--;
        }
        return responses.get(newest).cursor;
    }

    static Boolean hasId(String attendeeId, Attendee attendee) {
        return attendee.id.equals(attendeeId);
    }

    static String attendeeId(Attendee attendee) {
        return attendee.id;
    }

    /**
     * Merges fetched pages, in load order, into one response under the last page's cursor; an
     * attendee on several pages is kept as on its first page.
     */
    static Observable<AttendeeStreamResponse> mergePages(List<AttendeeStreamResponse> pages) {
        if (pages == null || pages.isEmpty()) {
            return Observable.just(AttendeeStreamResponse.create("0", new ArrayList<>()));
        }
        return Observable.from(pages)
                .flatMapIterable(AttendeeStreamItemsExtractor.getInstance())
                .distinct(AttendeeMapper.getInstance())
                .toList()
                .map(AttendeeListMerger.create(newestCursor(pages, false)));
    }

}
