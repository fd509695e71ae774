/*
 * Adds the post's text, held in a nested attrs object, to the shared content fields; unknown JSON
 * keys are ignored at both levels.
 */
package com.brivivel.android.app.model.timeline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The content of a text post.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeLinePostContentEntry extends AbstractTimeLineContentEntry {

    public PostAttrs attrs;

    public TimeLinePostContentEntry() {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PostAttrs {

        public String text;

        public PostAttrs() {
        }
    }
}
