package com.brivivel.android.app.providers.timeline;

import rx.functions.Action0;

/**
 * A send or an edit that failed, as the timeline's banner shows it: its text, and what retrying
 * or cancelling it does.
 */
public class FailedAction {

    public final String text;
    public final Action0 retry;
    public final Action0 cancel;

    public FailedAction(String text, Action0 retry, Action0 cancel) {
        this.text = text;
        this.retry = retry;
        this.cancel = cancel;
    }
}
