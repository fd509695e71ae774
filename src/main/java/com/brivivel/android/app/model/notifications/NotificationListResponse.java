package com.brivivel.android.app.model.notifications;

import com.brivivel.android.app.data.Streamable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of notifications (notify.fetch) and the cursor of the next.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationListResponse implements Streamable<Notification> {

    public String cursor;
    public List<Notification> items = new ArrayList<>();

    public NotificationListResponse() {
    }

    /**
     * A page with no notifications, which ends a stream.
     */
    public static NotificationListResponse empty() {
        return new NotificationListResponse();
    }

    @Override
    public List<Notification> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
