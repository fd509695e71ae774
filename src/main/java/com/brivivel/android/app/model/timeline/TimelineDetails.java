package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A post or photo with its thread (content.post.fetchThread, content.photo.fetchThread): its
 * attributes ("text" of a post; "title" and "url" of a photo), likes and replies.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimelineDetails {

    public String id;
    public String rev;
    public Attendee owner;
    public Date createdAt;
    public boolean isLiked;
    public boolean isReplied;
    public Hidden hidden;
    public Map<String, String> attrs;
    public List<Attachment> attachments;
    public List<Like> likes = new ArrayList<>();
    public List<Reply> replies = new ArrayList<>();

    public TimelineDetails() {
    }

    /**
     * What likes and replies share: who made it, when, and whether it is hidden.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LikeOrReply {

        public String ownerId;
        public Attendee owner;
        public Date createdAt;
        public Hidden hidden;

        public LikeOrReply() {
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Like extends LikeOrReply {

        public Like() {
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Reply extends LikeOrReply {

        public String id;
        public String rev;
        public String text;

        public Reply() {
        }
    }
}
