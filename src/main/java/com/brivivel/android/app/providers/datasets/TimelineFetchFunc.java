/*
 * Implements ItemStreamer.CursorObservableFunc by passing each String cursor to the bound
 * SocialProvider's timelineFetch and returning that result, so one instance always uses the
 * provider it was given at creation.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.SocialProvider;

final class TimelineFetchFunc implements ItemStreamer.CursorObservableFunc {

    private final SocialProvider provider;

    private TimelineFetchFunc(SocialProvider provider) {
        this.provider = provider;
    }

    public static ItemStreamer.CursorObservableFunc create(SocialProvider provider) {
        return new TimelineFetchFunc(provider);
    }

    @Override
    public Object call(Object cursor) {
        return provider.timelineFetch((String) cursor);
    }
}
