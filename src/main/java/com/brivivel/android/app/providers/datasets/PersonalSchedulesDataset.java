/*
 * Keeps the personal schedule as a map from string keys to lists of strings, persisted as a
 * HashMap of ArrayLists. Each update fetches the schedule from the social provider and copies it
 * into a HashMap; an RPC failure yields an empty map.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.features.guide.PersonalSchedulesResponse;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

@AppStageScope
public class PersonalSchedulesDataset extends
        ReactivePersistentDataset<Map<String, List<String>>, Void> {

    private static final String SCHEDULE_KEY = "personal_schedules";

    private final SocialProvider mSocialProvider;

    public PersonalSchedulesDataset(SocialProvider socialProvider,
                                    SharedPreferences storage, ObjectMapper objectMapper, Handler handler) {
        // The Jackson type is built by hand, so a stored schedule reads back as HashMap<String,
        // ArrayList<String>> with typed String lists.
        super(SCHEDULE_KEY, storage, objectMapper.getTypeFactory().constructMapType(
                HashMap.class, objectMapper.constructType(String.class),
                objectMapper.getTypeFactory().constructCollectionType(
                        ArrayList.class,
                        String.class)),
                objectMapper, handler);
        mSocialProvider = socialProvider;
    }

    @Override
    protected Observable<Map<String, List<String>>> requestUpdate(Map<String, List<String>> cached,
                                                           Void aVoid) {
        // onErrorResumeNext sits after map, so it also receives errors thrown while copying the
        // response, but it absorbs only a JsonRpcException.
        return mSocialProvider.personalizedSchedule()
                .map(
                        PersonalSchedulesDataset::toScheduleMap
                )
                .onErrorResumeNext(
                        PersonalSchedulesDataset::fallbackOnJsonRpcError
                );
    }

    static Map<String, List<String>> toScheduleMap(PersonalSchedulesResponse response) {
        // Copies the response into a fresh HashMap; the lists inside are shared, not copied.
        return new HashMap<>(response);
    }


    static Observable<Map<String, List<String>>> fallbackOnJsonRpcError(Throwable error) {
        if (error instanceof JsonRpcException) {
            // The empty map is immutable: a put on it throws UnsupportedOperationException.
            return Observable.just(
                    Collections.<String, List<String>>emptyMap()
            );
        }
        return Observable.error(error);
    }


}
