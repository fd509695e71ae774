/*
 * Keeps the notification list, paged through an ItemStreamer built in the constructor. The
 * streamer asks fetchNotificationPage for each cursor it needs and is handed the cached list on
 * each update. An RPC failure on a page becomes an empty page instead of an error, while other
 * errors fail the update.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.model.notifications.NotificationListResponse;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.rpc.JsonRpcException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@AppStageScope
public class NotificationsReactiveDataset extends
        ReactivePersistentDataset<List<Notification>, Void> {

    private static final String NOTIFICATIONS = "notifications";
    private final ItemStreamer<Notification, NotificationListResponse> notificationStreamer;

    public NotificationsReactiveDataset(@ForApplication SharedPreferences preferences,
                                        ObjectMapper objectMapper,
                                        Handler handler,
                                        SocialProvider socialProvider) {
        super(NOTIFICATIONS, preferences, objectMapper.getTypeFactory()
                .constructCollectionType(
                        ArrayList.class,
                        Notification.class),
                objectMapper, handler);

        // The lambda is the only holder of the social provider; the dataset keeps no other
        // reference to it.
        notificationStreamer = ItemStreamer.createStreamer(cursor -> fetchNotificationPage(socialProvider, cursor));
    }

    static Observable<NotificationListResponse>
    fetchNotificationPage(SocialProvider socialProvider, String cursor) {
        // Fetches the page at the cursor given by the streamer; a null cursor asks for the first
        // page.
        return socialProvider.notifyFetch(cursor)
                .onErrorResumeNext(
                        NotificationsReactiveDataset::fallbackToEmptyOnRpcError
                );
    }

    static Observable<NotificationListResponse> fallbackToEmptyOnRpcError(Throwable error) {
        // Only a JsonRpcException is replaced by an empty response; other errors reach the
        // streamer unchanged.
        if (error instanceof JsonRpcException) {
            return Observable.just(
                    NotificationListResponse.empty()
            );
        }
        return Observable.error(error);
    }


    @Override
    protected Observable<List<Notification>> requestUpdate(List<Notification> cached, Void aVoid) {
        // No LoadAction is passed, so every update goes through the streamer with a null action
        // and the cached list.
        return notificationStreamer.applyAction(cached, null);
    }
}
