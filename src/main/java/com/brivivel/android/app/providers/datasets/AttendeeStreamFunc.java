/*
 * Turns each String cursor into the result of provider.attendeeAllStream(cursor), binding one
 * SocialProvider at creation so every call reuses that same provider; a non-String cursor throws
 * ClassCastException.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.providers.SocialProvider;

final class AttendeeStreamFunc implements rx.functions.Func1 {

    private final SocialProvider provider;

    private AttendeeStreamFunc(SocialProvider provider) {
        this.provider = provider;
    }

    public static rx.functions.Func1 create(SocialProvider provider) {
        return new AttendeeStreamFunc(provider);
    }

    @Override
    public Object call(Object cursor) {
        return provider.attendeeAllStream((String) cursor);
    }
}
