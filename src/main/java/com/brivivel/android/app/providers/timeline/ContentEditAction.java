package com.brivivel.android.app.providers.timeline;

import com.brivivel.android.app.model.timeline.attachment.Attachment;

import java.util.List;

/**
 * A pending edit of a post or a photo: the new text and attachments, the revision it was made
 * against (the new one once sent) and its sending state.
 */
public class ContentEditAction {

    public final String id;
    public String rev;
    public SendingStatus status;
    public final String text;
    public final List<Attachment> attachments;
    /**
     * Whether the edited content is a photo (its caption is edited) rather than a post.
     */
    public final boolean isPhoto;

    public ContentEditAction(String id, String rev, SendingStatus status, String text,
                             List<Attachment> attachments, boolean isPhoto) {
        this.id = id;
        this.rev = rev;
        this.status = status;
        this.text = text;
        this.attachments = attachments;
        this.isPhoto = isPhoto;
    }
}
