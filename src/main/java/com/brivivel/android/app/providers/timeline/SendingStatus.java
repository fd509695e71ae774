package com.brivivel.android.app.providers.timeline;

/**
 * The sending state of content created on this device and of edits.
 */
public enum SendingStatus {
    SENDING,
    SENT,
    FAILED
}
