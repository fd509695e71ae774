/*
 * A timeline text post whose entry is a TimeLinePostContentEntry; its timeline row type is always
 * EntryType.POST.
 */
package com.brivivel.android.app.model.timeline;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A text post of the timeline.
 */
public class TimeLinePost extends UserTimelineContent<TimeLinePostContentEntry> {

    public TimeLinePost() {
    }

    @JsonIgnore
    @Override
    public EntryType getTimeLineType() {
        return EntryType.POST;
    }
}
