/*
 * The user's briefcase of one event (notes, schedule, hidden posts, read notifications, cleared
 * chats): kept on the device and synced with the backend (briefcase.save, briefcase.sync).
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.briefcase.Briefcase;
import com.brivivel.android.app.model.briefcase.BriefcaseListResponse;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;
import timber.log.Timber;

/**
 * Items are kept by kind and id: a later item replaces an earlier one of the same kind and id. A
 * hidden item stays in the list (readers leave it out). Items saved here wait in a pending list
 * until sync() has sent them; the synced items of the backend are then merged in, except where a
 * newer item of this device still waits to be sent.
 */
@AppStageScope
public class BriefcaseHelper {

    static final String ITEMS_KEY = "briefcase_items";
    static final String PENDING_KEY = "briefcase_pending";
    static final String REV_KEY = "briefcase_rev";

    private final SharedPreferences preferences;
    private final ObjectMapper mapper;
    private final SocialProvider socialProvider;
    private final String eventId;
    private final JavaType listType;
    private final Subject<List<Object>, List<Object>> briefcase =
            BehaviorSubject.<List<Object>>create().toSerialized();
    private final Object lock = new Object();
    /**
     * By kind and id, the latest last; read from preferences on first use.
     */
    private LinkedHashMap<String, Briefcase> items;
    private LinkedHashMap<String, Briefcase> pending;

    public BriefcaseHelper(SharedPreferences preferences, ObjectMapper mapper,
                           SocialProvider socialProvider, String eventId) {
        this.preferences = preferences;
        this.mapper = mapper;
        this.socialProvider = socialProvider;
        this.eventId = eventId;
        listType = mapper.getTypeFactory().constructCollectionType(ArrayList.class, Briefcase.class);
    }

    /**
     * The current items, then the items after each change; it never completes.
     */
    public Observable<List<Object>> getBriefcaseObservable() {
        return Observable.defer(() -> {
            synchronized (lock) {
                read();
            }
            return briefcase.asObservable();
        });
    }

    /**
     * Saves the item on the device at once; sync() sends it. An item without an event gets this
     * briefcase's event.
     */
    public void saveLocal(Briefcase item) {
        if (item.eventId == null) {
            item.eventId = eventId;
        }
        synchronized (lock) {
            read();
            put(items, item);
            put(pending, item);
            store();
            briefcase.onNext(snapshot());
        }
    }

    /**
     * Sends the waiting items one by one, then asks for the items changed since the last sync and
     * emits the whole briefcase after merging them. An item that fails to send stays waiting.
     */
    public Observable<List<Object>> sync() {
        return Observable.defer(() -> Observable.from(pendingItems())
                .concatMap(item -> socialProvider.briefcaseSave(item).map(ids -> item))
                .doOnNext(this::markSent)
                .toList()
                .concatMap(sent -> socialProvider.briefcaseSync(lastRev()))
                .map(this::mergeSynced));
    }

    String lastRev() {
        return preferences.getString(REV_KEY, null);
    }

    List<Briefcase> pendingItems() {
        synchronized (lock) {
            read();
            return new ArrayList<>(pending.values());
        }
    }

    void markSent(Briefcase item) {
        synchronized (lock) {
            String key = keyOf(item);
            // A newer item saved meanwhile under the same key still waits.
            if (pending.get(key) == item) {
                pending.remove(key);
                store();
            }
        }
    }

    List<Object> mergeSynced(BriefcaseListResponse response) {
        synchronized (lock) {
            read();
            if (response.items != null) {
                for (Briefcase item : response.items) {
                    if (item != null && !pending.containsKey(keyOf(item))) {
                        put(items, item);
                    }
                }
            }
            if (response.rev != null) {
                preferences.edit().putString(REV_KEY, response.rev).apply();
            }
            store();
            List<Object> merged = snapshot();
            briefcase.onNext(merged);
            return merged;
        }
    }

    static String keyOf(Briefcase item) {
        return item.getClass().getName() + ":"
                + (item.id != null ? item.id : String.valueOf(System.identityHashCode(item)));
    }

    static void put(LinkedHashMap<String, Briefcase> map, Briefcase item) {
        String key = keyOf(item);
        map.remove(key);
        map.put(key, item);
    }

    private List<Object> snapshot() {
        return Collections.unmodifiableList(new ArrayList<Object>(items.values()));
    }

    /**
     * Called under the lock.
     */
    private void read() {
        if (items != null) {
            return;
        }
        items = readMap(ITEMS_KEY);
        pending = readMap(PENDING_KEY);
        briefcase.onNext(snapshot());
    }

    private LinkedHashMap<String, Briefcase> readMap(String key) {
        LinkedHashMap<String, Briefcase> map = new LinkedHashMap<>();
        String json = preferences.getString(key, null);
        if (json != null) {
            try {
                List<Briefcase> stored = mapper.readValue(json, listType);
                for (Briefcase item : stored) {
                    put(map, item);
                }
            } catch (Exception e) {
                Timber.e(e, "stored briefcase %s can not be read, dropped", key);
            }
        }
        return map;
    }

    /**
     * Called under the lock.
     */
    private void store() {
        try {
            preferences.edit()
                    .putString(ITEMS_KEY, toJson(items))
                    .putString(PENDING_KEY, toJson(pending))
                    .apply();
        } catch (Exception e) {
            Timber.e(e, "briefcase can not be saved");
        }
    }

    private String toJson(LinkedHashMap<String, Briefcase> map) throws Exception {
        return mapper.writerFor(listType).writeValueAsString(new ArrayList<>(map.values()));
    }
}
