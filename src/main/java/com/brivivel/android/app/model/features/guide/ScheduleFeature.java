package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.HasItems;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.items.Day;
import com.brivivel.android.app.model.features.items.Session;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The schedule feature: its days with their sessions, in the time zone of its settings. A
 * personalized schedule shows each attendee only the sessions of their personal schedule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleFeature extends Feature implements HasItems<Session>, HasTaggableItems {

    public static final String TYPE = "feature-schedule";

    /**
     * Orders sessions by start time; sessions without one come last.
     */
    public static final Comparator<Session> SESSION_TIME_SORT_COMPARATOR = new Comparator<Session>() {
        @Override
        public int compare(Session lhs, Session rhs) {
            if (lhs.startTime == null) {
                return rhs.startTime == null ? 0 : 1;
            }
            return rhs.startTime == null ? -1 : lhs.startTime.compareTo(rhs.startTime);
        }
    };

    public List<Day> days;
    public Settings settings;

    public ScheduleFeature() {
    }

    @JsonIgnore
    public boolean isPersonalized() {
        return settings != null && settings.personalized;
    }

    /**
     * The zone id the sessions' times are shown in (null: the device's zone).
     */
    @JsonIgnore
    public String getTimeZone() {
        return settings == null ? null : settings.timeZone;
    }

    /**
     * All sessions of all days, in day order; empty when there are no days.
     */
    @JsonIgnore
    public List<Session> getBookmarkableItems() {
        final List<Session> sessions = new ArrayList<>();
        if (days != null) {
            for (Day day : days) {
                if (day != null && day.sessions != null) {
                    sessions.addAll(day.sessions);
                }
            }
        }
        return sessions;
    }

    @JsonIgnore
    @Override
    public List<Session> getItems() {
        return getBookmarkableItems();
    }

    @JsonIgnore
    @Override
    public List<Session> getTaggableItems() {
        return getBookmarkableItems();
    }

    /**
     * timeZone is a zone id such as "Europe/Berlin".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Settings {

        public String timeZone;
        public boolean personalized;

        public Settings() {
        }
    }
}
