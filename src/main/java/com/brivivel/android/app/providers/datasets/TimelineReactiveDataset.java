/*
 * Persists the timeline content items as a JSON ArrayList under the key "timeline_2" and delegates
 * paging to an ItemStreamer built from TimelineFetchFunc. Each update hands the cached list and a
 * LoadAction to the streamer, whose observable becomes the update's result.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineResponse;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@AppStageScope
public class TimelineReactiveDataset extends ReactivePersistentDataset<List<AbstractTimeLineContentItem>, ItemStreamer.LoadAction> {
    private static final String TIMELINE = "timeline_2";

    private final ItemStreamer<AbstractTimeLineContentItem, TimeLineResponse> timelineStreamer;

    public TimelineReactiveDataset(SocialProvider socialProvider, SharedPreferences preferences, ObjectMapper mapper,
                                   Handler backgroundHandler) {
        super(
                TIMELINE,
                preferences,
                mapper.getTypeFactory().constructCollectionType(ArrayList.class, AbstractTimeLineContentItem.class),
                mapper,
                backgroundHandler
        );
        // One streamer per dataset, created once here.
        timelineStreamer = ItemStreamer.createStreamer(TimelineFetchFunc.create(socialProvider));
    }

    @Override
    protected Observable<List<AbstractTimeLineContentItem>> requestUpdate(List<AbstractTimeLineContentItem> cached, ItemStreamer.LoadAction action) {
        // cached is null when nothing could be read, and action is null when the inherited
        // no-argument update() is used.
        return timelineStreamer.applyAction(cached, action);
    }

    public Observable<List<AbstractTimeLineContentItem>> update(String afterId, String beforeId, int pageSize) {
        // Bundles the page bounds and size into a LoadAction; the values are passed on unchecked.
        return this.update(new ItemStreamer.LoadAction(afterId, beforeId, pageSize));
    }

}
