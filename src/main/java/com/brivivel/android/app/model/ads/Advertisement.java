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
    public String title;
    public String text;
    /** The image of a simple or session ad. */
    public String image;
    /** The images of a gallery ad. */
    public java.util.List<String> images;
    /** Where a tap on the ad leads (null: nowhere). */
    public String link;
    public String sessionId;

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
