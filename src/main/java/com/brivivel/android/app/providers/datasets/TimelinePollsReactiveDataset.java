/*
 * Stores the quick-poll timeline items as a JSON ArrayList under the public key
 * "timeline_polls_data". Updates take no action and are answered by one pollsForTimeline request
 * mapped through PollsListResponseMapper.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.model.PollsListResponse;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TimelinePollsReactiveDataset extends ReactivePersistentDataset<List<QuickPollTimeLineItem>, Void> {

    public static final String POLLS_KEY = "timeline_polls_data";

    private final SocialProvider mSocialProvider;

    public TimelinePollsReactiveDataset(SharedPreferences preferences, ObjectMapper mapper, Handler backgroundHandler, SocialProvider socialProvider) {
        super(POLLS_KEY, preferences,
                mapper.getTypeFactory().constructCollectionType(ArrayList.class, QuickPollTimeLineItem.class),
                mapper, backgroundHandler);
        this.mSocialProvider = socialProvider;
    }


    @Override
    protected Observable<List<QuickPollTimeLineItem>> requestUpdate(List<QuickPollTimeLineItem> cached, Void action) {
        // The cached list is ignored, so each update replaces the stored list with the fetched
        // one; a fetch error ends up in update()'s error log.
        return mSocialProvider.pollsForTimeline().map(PollsListResponseMapper.getInstance());
    }

    /**
     * Returns the response's items as they are, so an empty or null list passes through.
     */
    static List responseItems(PollsListResponse response) {
        return response.items;
    }

}
