package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.profile.BadgeAttributes;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An attendee of the event, shown by its badge. A banned attendee is left out of the people list;
 * a precreated one (made by the organisers, not yet taken by its owner) is shown only where the
 * hub allows precreated profiles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Attendee implements Identifiable, Taggable {

    public String id;
    public Badge badge;
    public boolean banned;
    public boolean precreated;

    public Attendee() {
    }

    @Override
    public String getId() {
        return id;
    }

    public boolean isBanned() {
        return banned;
    }

    /**
     * Whether the attendee may be shown even where precreated profiles are not.
     */
    @JsonIgnore
    public boolean isPrecreatedShowable() {
        return !precreated;
    }

    /**
     * The badge's icon, or null without one.
     */
    @JsonIgnore
    public String getIconUrl() {
        return badge == null || badge.attrs == null ? null : badge.attrs.icon;
    }

    @JsonIgnore
    @Override
    public String getSearchableText() {
        if (badge == null || badge.attrs == null) {
            return "";
        }
        BadgeAttributes attrs = badge.attrs;
        StringBuilder text = new StringBuilder();
        for (String word : new String[]{attrs.name, attrs.position, attrs.company}) {
            if (word != null && !word.isEmpty()) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(word);
            }
        }
        return text.toString();
    }
}
