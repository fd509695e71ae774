/*
 * The app's usage reports (screens and items viewed). No analytics service receives them: each
 * report is logged with Timber.
 */
package com.brivivel.android.app.keen;

import android.content.Context;

import com.brivivel.android.app.dagger.AppStageScope;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;

import timber.log.Timber;

/**
 * Each report names the app and event it is made in.
 */
@AppStageScope
public class KeenHelper {

    private final String appId;
    private final String eventId;

    /**
     * The context is what an analytics client would need; a logged report does not use it.
     */
    public KeenHelper(Context context, String appId, String eventId) {
        this.appId = appId;
        this.eventId = eventId;
    }

    public void reportViewTimeline() {
        report("view_timeline", "");
    }

    public void reportViewQuickPoll(QuickPollTimeLineItem.QuickPollEntry poll) {
        report("view_quick_poll", "poll=" + (poll == null ? null : poll.id));
    }

    public void reportAdsView(Advertisement ad, String attendeeId) {
        report("view_ad", "ad=" + (ad == null ? null : ad.id) + " attendee=" + attendeeId);
    }

    public void reportViewContentScreenOf(String ownerId, String contentId) {
        report("view_content", "content=" + contentId + " owner=" + ownerId);
    }

    public void reportObjectDetails(String name, String featureType, String featureId, String query,
                                    String objectType) {
        report("view_object_details", "name=" + name + " featureType=" + featureType
                + " featureId=" + featureId + " query=" + query + " objectType=" + objectType);
    }

    private void report(String name, String details) {
        Timber.i("report %s (app %s, event %s) %s", name, appId, eventId, details);
    }
}
