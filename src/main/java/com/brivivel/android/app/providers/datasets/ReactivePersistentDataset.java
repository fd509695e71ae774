/*
 * Stores one value of type Data as JSON under a single SharedPreferences key and keeps a parsed
 * memory copy paired with the JSON it came from. getCached serves that copy when the stored string
 * matches and otherwise parses on the io scheduler. update stamps each request, asks the
 * subclass's requestUpdate for new data from the cached value, and saves on the background
 * handler's thread. getUpdates emits the current value, then re-reads on each item from
 * RxUtils.getSharedPrefUpdateObservable for the key.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.utils.rx.RxUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.HandlerScheduler;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public abstract class ReactivePersistentDataset<Data, Action> {
    protected final SharedPreferences preferences;
    protected final String key;

    protected final Scheduler scheduler;
    protected final ObjectMapper mapper;
    private final JavaType javaType;
    protected volatile Data cachedData;
    /**
     * The exact string cachedData was parsed from or serialized to; getCached compares it with the
     * stored string to skip re-parsing.
     */
    protected volatile String cachedJson;
    /**
     * Stamp of the newest update() call; saveResult drops results that carry any older stamp.
     */
    private volatile long lastRequestTime;


    public ReactivePersistentDataset(String key, SharedPreferences preferences, JavaType type, ObjectMapper mapper, Handler backgroundHandler) {
        this.key = key;
        this.preferences = preferences;
        javaType = type;
        this.mapper = mapper;
        scheduler = HandlerScheduler.from(backgroundHandler);
    }

    public Observable<Data> getUpdates() {
        // If nothing is cached or the read fails, an update starts instead; if that also fails the
        // error is dropped, and concat then subscribes to the change stream.
        return Observable.concat(getCached().onErrorResumeNext(ReactiveUpdatesErrorFunc.create(this)).onErrorResumeNext(Observable.empty()),
                RxUtils.getSharedPrefUpdateObservable(preferences, key)
                        .observeOn(Schedulers.computation())
                        .concatMap(ReactiveUpdatesCacheFunc.create(this)));
    }

    final Observable onCachedError(Throwable e) {
        return update();
    }

    final Observable onPreferenceChanged(String s) {
        // The changed key string is ignored, and read errors end this inner stream empty, so the
        // outer stream stays alive.
        return getCached().onErrorResumeNext(Observable.empty());
    }

    public Observable<Data> update() {
        return update(null);
    }

    public Observable<Data> update(final Action action) {
        // Each call gets a later stamp than the one before, even within the same millisecond.
        final long requestTime = this.lastRequestTime = Math.max(System.currentTimeMillis(), this.lastRequestTime + 1);
        // Example: with a previous stamp of 999, two calls at clock 1000 get 1000 and 1001. A
        // failed cache read reaches requestUpdate as null.
        Observable<Data> updateObservable = getCached()
                .onErrorReturn(ReactiveUpdateErrorFunc.getInstance())
                .flatMap(ReactiveUpdateFunc.create(this, action))
                .observeOn(scheduler)
                .doOnNext(ReactiveSaveAction.create(this, requestTime))
                .observeOn(Schedulers.computation())
                .cache();
        // Subscribing here starts the request even if the caller never subscribes; cache() replays
        // the same result to the caller, and errors are only logged.
        Subscription subscription = updateObservable.subscribe(ReactiveNoopAction.getInstance(), ReactiveErrorAction.create(this));
        return updateObservable.doOnUnsubscribe(UnsubscribeAction.create(subscription));
    }

    static Object nullOnUpdateError(Throwable cachedException) {
        return null;
    }

    final Observable applyUpdate(Object action, Object cached) {
        return requestUpdate((Data) cached, (Action) action);
    }

    /**
     * Memory copy is set before the commit, so readers see the new value even when the disk write
     * fails.
     */
    final void saveResult(long requestTime, Object dataResult) {
        // only the most recent request may overwrite the stored value
        if(lastRequestTime == requestTime) {
            try {
                // Serializing first means a JsonProcessingException leaves both memory and
                // preferences untouched.
                String result = mapper.writeValueAsString(dataResult);
                cachedData = (Data) dataResult;
                cachedJson = result;
                // One commit(): a failed one is only logged, and the next update writes again.
                boolean changesApplied = preferences.edit().putString(key, result).commit();
                if(!changesApplied) {
                    Timber.d("changes didn't committed for %s", key);
                }
            } catch (JsonProcessingException e) {
                Timber.e(e, "can not save updated result %s for key %s", dataResult, key);
            }
        } else {
            Timber.d("result received, but request is outdated. key=%s", key);
        }
    }

    static void noop(Object o) {}

    private void logUpdateError(Throwable throwable) {
        Timber.e(throwable, "error happened while updating '%s'", key);
    }

    /**
     * Gets the cached value, or null when none could be read, and the action, which is null for
     * update(); each emitted item is saved.
     */
    abstract protected Observable<Data> requestUpdate(Data cached, Action action);

    public Data get() {
        // Blocks the caller until the first value, possibly waiting for an io-thread parse; errors
        // are mapped by PersistentDatasetErrorMapper.
        return (Data) getCached()
                .onErrorReturn(PersistentDatasetErrorMapper.getInstance())
                .toBlocking()
                .first();
    }

    static Object nullOnGetError(Throwable throwable) {
        return null;
    }

    public Observable<Data> getCached() {
        String resultCached = null;
        if(preferences.contains(key)) {
            resultCached = preferences.getString(key, null);
            // Jackson writes a null value as the literal "null", so that string is returned as
            // null rather than parsed.
            if ("null".equals(resultCached)) {
                return Observable.just((Data) null);
            }
        }
        if(resultCached == null) {
            return Observable.error(new RuntimeException("nothing was saved yet"));
        }
        if(resultCached.equals(cachedJson)) {
            return Observable.just(cachedData);
        }
        return RxUtils.async(ReactiveCachedReadFunc.create(this, resultCached), Schedulers.io());
    }

    final Object readCachedJson(String resultCached) {
        try {
            Data restoredResult = mapper.readValue(resultCached, javaType);
            cachedData = restoredResult;
            cachedJson = resultCached;
            return restoredResult;
        } catch(Exception e) {
            Timber.e(e, "error happened");
            // Unparseable JSON is removed, so later reads report nothing saved and the next update
            // starts from null.
            preferences.edit().remove(key).apply();
            throw new RuntimeException(e);
        }
    }

    static void reportUpdateError(ReactivePersistentDataset dataset, Throwable throwable) {
        dataset.logUpdateError(throwable);
    }

}
