package com.brivivel.android.app.model;

import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick polls linked to the timeline or to a session (poll.linkedToTimeline, poll.linkedTo).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PollsListResponse {

    public List<QuickPollTimeLineItem> items = new ArrayList<>();

    public PollsListResponse() {
    }
}
