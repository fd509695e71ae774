/*
 * Keeps the attendee returned by the provider's attendeeMe call, persisted under "attendee_me".
 * Each successful fetch also stores that attendee's id under the "myAttendeeId" preference.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.fasterxml.jackson.databind.ObjectMapper;

import rx.Observable;

@AppStageScope
public class MyAttendeeDataset extends ReactivePersistentDataset<Attendee, Void> {

    private final SharedPreferences mSharedPreferences;
    protected SocialProvider socialProvider;

    public MyAttendeeDataset(SharedPreferences preferences, ObjectMapper objectMapper, Handler handler) {
        super("attendee_me", preferences, objectMapper.getTypeFactory().uncheckedSimpleType(Attendee.class),
                objectMapper, handler);
        mSharedPreferences = preferences;
    }

    @Override
    protected Observable<Attendee> requestUpdate(Attendee attendee, Void v) {
        // saveMyAttendeeId runs before the fallback, so the null emitted for an RPC error is never
        // saved. A JsonRpcException yields a null attendee, and any other error propagates.
        return socialProvider.attendeeMe()
                .doOnNext(this::saveMyAttendeeId)
                .onErrorResumeNext(MyAttendeeDataset::fallbackOnJsonRpcError);
    }

    final void saveMyAttendeeId(Attendee result) {
        // The check covers a null emitted by attendeeMe itself.
        if (result != null) {
            // apply writes in the background and reports no failure; the id goes to the same
            // preferences the dataset uses.
            mSharedPreferences.edit()
                    .putString("myAttendeeId", result.id)
                    .apply();
        }
    }

    static Observable<Attendee> fallbackOnJsonRpcError(Throwable e) {
        if (e instanceof JsonRpcException) {
            return Observable.just(
                    (Attendee) null
            );
        }
        return Observable.error(e);
    }


}
