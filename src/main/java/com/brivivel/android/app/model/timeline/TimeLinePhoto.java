package com.brivivel.android.app.model.timeline;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A photo of the timeline; the timeline lists photos inside display groups.
 */
public class TimeLinePhoto extends UserTimelineContent<TimeLinePhotoContentEntry> {

    public TimeLinePhoto() {
    }

    @JsonIgnore
    @Override
    public EntryType getTimeLineType() {
        return EntryType.PHOTO;
    }
}
