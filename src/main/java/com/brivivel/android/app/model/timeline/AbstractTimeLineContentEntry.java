package com.brivivel.android.app.model.timeline;

import com.brivivel.android.app.model.Hidden;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.attachment.Attachment;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * The content of a post or a photo: its owner, times, like and reply counts (and whether the
 * user liked or replied), hidden state, revision and attachments (mentions).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractTimeLineContentEntry {

    public String id;
    public String rev;
    public Attendee owner;
    public Date createdAt;
    public Date updatedAt;
    public boolean isLiked;
    public boolean isReplied;
    public int likes;
    public int replies;
    public Hidden hidden;
    public List<Attachment> attachments;
}
