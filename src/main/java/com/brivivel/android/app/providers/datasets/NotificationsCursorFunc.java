/*
 * Implements ItemStreamer's cursor callback for notifications. Each revision, together with the
 * provider given to create, goes to NotificationsReactiveDataset.fetchNotificationPage, and that
 * call's result is returned.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.SocialProvider;

final class NotificationsCursorFunc implements ItemStreamer.CursorObservableFunc {
    private final SocialProvider provider;

    private NotificationsCursorFunc(SocialProvider provider) {
        this.provider = provider;
    }

    public static ItemStreamer.CursorObservableFunc create(SocialProvider provider) {
        return new NotificationsCursorFunc(provider);
    }

    @Override
    public Object call(Object revision) {
        // The revision is cast to String; a null revision passes the cast unchanged.
        return NotificationsReactiveDataset.fetchNotificationPage(provider, (String) revision);
    }
}
