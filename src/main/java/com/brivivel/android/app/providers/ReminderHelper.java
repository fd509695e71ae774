/*
 * Reminds the user of the sessions in their schedule that are about to start.
 */
package com.brivivel.android.app.providers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.brivivel.android.app.R;
import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.briefcase.ScheduleBriefcase;
import com.brivivel.android.app.model.config.AppStageConfig;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.persistance.BriefcaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import timber.log.Timber;

/**
 * The scheduled sessions are the schedule items of the briefcase; their start times come from the
 * app config. A session starting within REMINDER_WINDOW_MILLIS gets one notification.
 */
@AppStageScope
public class ReminderHelper {

    /**
     * 15 × 60 × 1000 = 900000 ms, so a reminder can come up to fifteen minutes before the start.
     */
    static final long REMINDER_WINDOW_MILLIS = 15 * 60 * 1000L;
    /**
     * The same id is used to create the channel on Android O and later and to build each
     * notification, so the two must match.
     */
    static final String CHANNEL_ID = "session_reminders";

    private final Context context;
    private final HoustonProvider houstonProvider;
    private final BriefcaseHelper briefcaseHelper;
    /**
     * Ids already notified by this instance, kept in memory only; synchronized because remind runs
     * on whatever thread emits the combined stream.
     */
    private final Set<String> remindedIds = Collections.synchronizedSet(new HashSet<>());

    public ReminderHelper(Context context, HoustonProvider houstonProvider,
                          BriefcaseHelper briefcaseHelper) {
        this.context = context;
        this.houstonProvider = houstonProvider;
        this.briefcaseHelper = briefcaseHelper;
    }

    /**
     * Notifies of the scheduled sessions starting soon, again on each change of the schedule or
     * the config, until unsubscribed.
     */
    public Subscription updateReminderNotifications() {
        // combineLatest emits only after both the briefcase and the config have emitted once, then
        // again on each change of either. The time is read only at those moments, so a session
        // entering the window is reminded only when one of the sources next emits.
        return Observable.combineLatest(
                briefcaseHelper.getBriefcaseObservable().map(ReminderHelper::scheduledIds),
                houstonProvider.getApplicationConfig(),
                (ids, config) -> sessionsStartingSoon(ids, config, System.currentTimeMillis()))
                .subscribe(this::remind, e -> Timber.e(e, "session reminders were not updated"));
    }

    static Set<String> scheduledIds(List<?> briefcase) {
        Set<String> ids = new HashSet<>();
        for (Object item : briefcase) {
            // Hidden schedule items stay in the briefcase list, so they are skipped here; repeated
            // item ids collapse into one entry in the set.
            if (item instanceof ScheduleBriefcase && !((ScheduleBriefcase) item).isBriefcaseHidden()) {
                ids.add(((ScheduleBriefcase) item).getItemId());
            }
        }
        return ids;
    }

    static List<Session> sessionsStartingSoon(Set<String> ids, AppStageConfig config, long now) {
        List<Session> soon = new ArrayList<>();
        // Without a config or features the list is empty, so no reminder is sent.
        if (config == null || config.data == null || config.data.features == null) {
            return soon;
        }
        for (Feature feature : config.data.features) {
            if (feature instanceof ScheduleFeature) {
                for (Session session : ((ScheduleFeature) feature).getBookmarkableItems()) {
                    if (session != null && ids.contains(session.id) && session.startTime != null) {
                        long untilStart = session.startTime.getTime() - now;
                        // Both ends are inclusive. With now at 10:00:00, a start at 10:15:00 gives
                        // 900000 and is kept, while a start at 09:59:00 gives a negative value and
                        // is skipped.
                        if (untilStart >= 0 && untilStart <= REMINDER_WINDOW_MILLIS) {
                            soon.add(session);
                        }
                    }
                }
            }
        }
        return soon;
    }

    void remind(List<Session> sessions) {
        for (Session session : sessions) {
            // Set.add returns false for an id already present, so each session is notified at most
            // once, however often the sources emit.
            if (remindedIds.add(session.id)) {
                Timber.d("reminding of session %s at %s", session.id, session.startTime);
                notifyOf(session);
            }
        }
    }

    private void notifyOf(Session session) {
        // Channels exist only from Android O; creating a channel that already exists with the same
        // values does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(session.title)
                .setContentText(DateFormat.getTimeFormat(context).format(session.startTime))
                .setAutoCancel(true);
        // The session id is used as the tag with id 0, so each session gets its own notification
        // slot.
        NotificationManagerCompat.from(context).notify(session.id, 0, builder.build());
    }
}
