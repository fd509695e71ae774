/*
 * Converts each Throwable to the value returned by AttendeesReactiveDataset.nullOnGetError,
 * through one shared stateless instance; the cast throws ClassCastException for other types.
 */
package com.brivivel.android.app.providers.datasets;

final class AttendeesErrorMapper implements rx.functions.Func1 {

    private static final AttendeesErrorMapper INSTANCE = new AttendeesErrorMapper();

    private AttendeesErrorMapper() {}

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object error) {
        return AttendeesReactiveDataset.nullOnGetError((Throwable) error);
    }
}
