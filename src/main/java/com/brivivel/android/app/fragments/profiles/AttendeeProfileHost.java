/*
 * A screen that shows one attendee's profile and activity: the timeline rows it hosts read the
 * attendee from it (e.g. to show the attendee's avatar on their like and reply stories).
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.model.attendee.Attendee;

import rx.Observable;

public interface AttendeeProfileHost {

    /**
     * The attendee shown, then the attendee after each update.
     */
    Observable<Attendee> getAttendeeObservable();
}
