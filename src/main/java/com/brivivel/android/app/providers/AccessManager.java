package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import rx.Observable;
import rx.functions.Func1;

/**
 * Hands every registered call the user id under which this device was let into the event (by its
 * access code), or null where the event asked for none.
 */
public class AccessManager {

    static final String USER_ID = "accessUserId";

    private final SharedPreferences preferences;

    public AccessManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Runs the call with the current user id; the id is read when the call is subscribed.
     */
    public <T> Observable<T> withUserId(Func1<String, Observable<T>> call) {
        return Observable.defer(() -> call.call(preferences.getString(USER_ID, null)));
    }
}
