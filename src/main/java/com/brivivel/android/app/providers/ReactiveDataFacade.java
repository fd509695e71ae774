/*
 * The attendee, notification and event card data that the screens read, over their datasets.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.events.EventCardTuple;
import com.brivivel.android.app.model.notifications.Notification;
import com.brivivel.android.app.providers.datasets.AttendeesReactiveDataset;
import com.brivivel.android.app.providers.datasets.EventTuplesReactiveDataset;
import com.brivivel.android.app.providers.datasets.NotificationsReactiveDataset;

import java.util.List;

import rx.Observable;

/**
 * The get streams emit the stored value and then each change; the update calls start a load at
 * once, whether or not their result is subscribed to.
 */
@AppStageScope
public class ReactiveDataFacade {

    private final AttendeesReactiveDataset attendeesDataset;
    private final NotificationsReactiveDataset notificationsDataset;
    private final EventTuplesReactiveDataset eventTuplesDataset;

    public ReactiveDataFacade(AttendeesReactiveDataset attendeesDataset,
                              NotificationsReactiveDataset notificationsDataset,
                              EventTuplesReactiveDataset eventTuplesDataset) {
        this.attendeesDataset = attendeesDataset;
        this.notificationsDataset = notificationsDataset;
        this.eventTuplesDataset = eventTuplesDataset;
    }

    public Observable<List<Attendee>> getAttendeeAllUpdates() {
        return attendeesDataset.getUpdatesAttendees();
    }

    public Observable<List<Attendee>> updateAttendeeAll() {
        return attendeesDataset.updateAttendees();
    }

    /**
     * The attendee with this id, from the attendee list; the list is reloaded once when the id is
     * not in it.
     */
    public Observable<Attendee> getAttendeeUpdates(String attendeeId) {
        return attendeesDataset.getAttendeeUpdates(attendeeId);
    }

    public Observable<List<Notification>> getNotifications() {
        return notificationsDataset.getUpdates();
    }

    public Observable<List<Notification>> updateNotifications() {
        return notificationsDataset.update();
    }

    public Observable<List<EventCardTuple>> getEventTuplesListUpdates() {
        return eventTuplesDataset.getUpdates();
    }
}
