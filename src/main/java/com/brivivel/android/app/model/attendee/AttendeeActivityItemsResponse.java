package com.brivivel.android.app.model.attendee;

import com.brivivel.android.app.data.Streamable;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an attendee's content (activity.fetch) and the cursor of the next.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendeeActivityItemsResponse implements Streamable<AbstractTimeLineContentItem> {

    public String cursor;
    public List<AbstractTimeLineContentItem> items = new ArrayList<>();

    public AttendeeActivityItemsResponse() {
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
