package com.brivivel.android.app.model.features.fake;

import android.content.Context;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.features.HasTaggableItems;
import com.brivivel.android.app.model.features.base.Feature;

import java.util.List;

/**
 * A feature that is not in the config: it holds the event's attendees so that they can be found
 * as note tags like the items of the config's features.
 */
public class FakeAttnedeeFeature extends Feature implements HasTaggableItems {

    public static final String TYPE = "feature-people";

    private final List<Attendee> attendees;

    /**
     * The context is not kept; the feature only serves its attendees as taggable items.
     */
    public FakeAttnedeeFeature(List<Attendee> attendees, Context context) {
        this.type = TYPE;
        this.attendees = attendees;
    }

    @Override
    public List<Attendee> getTaggableItems() {
        return attendees;
    }
}
