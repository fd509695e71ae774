/*
 * One page of timeline content items plus the cursor for the next page, exposed through
 * Streamable's getItems and getCursor. Jackson builds each item as the subclass named by its
 * "type" value: post, photo or photo_group.
 */
package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.data.Streamable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the timeline (timeline.fetch) and the cursor of the next.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeLineResponse implements Streamable<AbstractTimeLineContentItem> {

    public String cursor;
    public List<AbstractTimeLineContentItem> items = new ArrayList<>();

    public TimeLineResponse() {
    }

    @Override
    public List<AbstractTimeLineContentItem> getItems() {
        return items;
    }

    @Override
    public String getCursor() {
        return cursor;
    }
}
