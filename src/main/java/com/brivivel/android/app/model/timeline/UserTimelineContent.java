package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.profile.Badge;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

import rx.functions.Func1;

/**
 * Content a user made (a post or a photo): its entry, revision, and, for content created on this
 * device, that it is a local copy (fake) and the networks it was shared to (by network name).
 */
public abstract class UserTimelineContent<E extends AbstractTimeLineContentEntry> extends AbstractTimeLineContentItem {

    public E entry;
    public String rev;
    public boolean fake;
    public Map<String, Boolean> sharedToMap;

    @JsonIgnore
    @Override
    public AbstractTimeLineContentEntry getContent() {
        return entry;
    }

    /**
     * Gives the owner the badge the function returns for it (its current badge).
     */
    public void replaceBadge(Func1<Attendee, Badge> badgeOf) {
        if (entry != null && entry.owner != null) {
            entry.owner.badge = badgeOf.call(entry.owner);
        }
    }
}
