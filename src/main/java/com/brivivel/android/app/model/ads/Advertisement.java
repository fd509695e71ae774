package com.brivivel.android.app.model.ads;

import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A sponsor ad shown as a timeline card. Its kind ("session", "gallery", anything else is a simple
 * ad) picks the card; rev orders the ads, as strings, to load only newer ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Advertisement implements TimeLineItem {

    public static final String TYPE_SESSION = "session";
    public static final String TYPE_GALLERY = "gallery";

    public String id;
    public String rev;
    public String type;

    public Advertisement() {
    }

    @Override
    public String getId() {
        return id;
    }

    @JsonIgnore
    @Override
    public EntryType getTimeLineType() {
        if (TYPE_SESSION.equals(type)) {
            return EntryType.SPONSOR_ADS_SESSION;
        } else if (TYPE_GALLERY.equals(type)) {
            return EntryType.SPONSOR_ADS_GALLERY;
        }
        return EntryType.SPONSOR_ADS_SIMPLE;
    }
}
