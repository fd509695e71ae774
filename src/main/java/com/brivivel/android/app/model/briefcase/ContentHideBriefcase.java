package com.brivivel.android.app.model.briefcase;

/**
 * A post or photo the user hid without being logged in; its id is the content's id.
 */
public class ContentHideBriefcase extends Briefcase<Void> {

    public ContentHideBriefcase() {
    }

    public ContentHideBriefcase(String contentId) {
        this.id = contentId;
    }
}
