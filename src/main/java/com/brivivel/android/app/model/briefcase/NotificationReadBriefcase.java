package com.brivivel.android.app.model.briefcase;

/**
 * A notification the user has seen; its id is the notification's id.
 */
public class NotificationReadBriefcase extends Briefcase<Void> {

    public NotificationReadBriefcase() {
    }

    public NotificationReadBriefcase(String notificationId) {
        this.id = notificationId;
    }
}
