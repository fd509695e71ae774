/*
 * Func1 adapter that casts its input to PersonalSchedulesResponse and returns
 * PersonalSchedulesDataset.toScheduleMap's result for it.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.model.features.guide.PersonalSchedulesResponse;

import rx.functions.Func1;

/**
 * Stateless shared instance that passes each response to toScheduleMap.
 */
final class PersonalSchedulesResponseFunc implements Func1 {
    /**
     * Shared because the class has no fields; the constructor is private, so getInstance is the
     * only way to obtain an instance.
     */
    private static final PersonalSchedulesResponseFunc INSTANCE = new PersonalSchedulesResponseFunc();

    private PersonalSchedulesResponseFunc() {}

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object response) {
        return PersonalSchedulesDataset.toScheduleMap((PersonalSchedulesResponse) response);
    }
}
