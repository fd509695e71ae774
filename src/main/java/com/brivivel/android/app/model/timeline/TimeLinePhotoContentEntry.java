package com.brivivel.android.app.model.timeline;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The content of a photo: its caption and image url. A photo being sent also has the local
 * image, which stays on the device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeLinePhotoContentEntry extends AbstractTimeLineContentEntry {

    public PhotoAttrs attrs;

    public TimeLinePhotoContentEntry() {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PhotoAttrs {

        public String title;
        public String url;
        @JsonIgnore
        public Uri localImageUri;

        public PhotoAttrs() {
        }
    }
}
