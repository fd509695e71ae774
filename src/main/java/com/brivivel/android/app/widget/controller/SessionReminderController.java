/*
 * Bookmarks of schedule sessions (the user's own schedule), with the reminders of the sessions
 * about to start kept up to date.
 */
package com.brivivel.android.app.widget.controller;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReminderHelper;

import rx.Subscription;

/**
 * Sessions are bookmarked as any guide item (bindBookmarkButton); the reminders follow the
 * schedule from updateSessions() on.
 */
public class SessionReminderController extends BookmarkController {

    private final ReminderHelper reminderHelper;
    private Subscription reminders;

    public SessionReminderController(BriefcaseHelper briefcaseHelper, ReminderHelper reminderHelper,
                                     String briefcaseEventId) {
        super(briefcaseHelper, briefcaseEventId);
        this.reminderHelper = reminderHelper;
    }

    /**
     * Reads the scheduled sessions again and (re)starts the reminders, which then follow each
     * change of the schedule.
     */
    public synchronized void updateSessions() {
        updateBookmarks();
        if (reminders != null) {
            reminders.unsubscribe();
        }
        reminders = reminderHelper.updateReminderNotifications();
    }
}
