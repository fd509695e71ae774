package com.brivivel.android.app.model.rss;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * A news feed as rss.fetchFeed returns it: its entries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RssFeed {

    public List<RssEntry> entries;

    public RssFeed() {
    }

    /**
     * One news item; imageURL is not sent but taken from the first image in the content.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RssEntry {

        public String title;
        public String link;
        public String content;
        public String contentSnippet;
        public Date publishedDate;
        public String imageURL;

        public RssEntry() {
        }
    }
}
