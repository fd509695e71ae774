/*
 * Wraps the feed object of rss.fetchFeed's answer; feed stays null when the answer lacks it.
 */
package com.brivivel.android.app.model.rss;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of rss.fetchFeed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RssFeedResponse {

    public RssFeed feed;

    public RssFeedResponse() {
    }
}
