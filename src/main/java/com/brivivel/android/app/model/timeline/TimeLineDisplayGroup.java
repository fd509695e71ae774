package com.brivivel.android.app.model.timeline;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos shown together as one timeline row. A group of one photo is shown as that photo; its
 * content is the first photo's.
 */
public class TimeLineDisplayGroup extends AbstractTimeLineContentItem {

    public List<TimeLinePhoto> entry = new ArrayList<>();

    public TimeLineDisplayGroup() {
    }

    @JsonIgnore
    @Override
    public AbstractTimeLineContentEntry getContent() {
        return entry == null || entry.isEmpty() ? null : entry.get(0).entry;
    }

    @JsonIgnore
    @Override
    public EntryType getTimeLineType() {
        return entry != null && entry.size() == 1 ? EntryType.PHOTO : EntryType.PHOTO_GROUP;
    }
}
