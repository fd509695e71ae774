package com.brivivel.android.app.providers;

/**
 * Action that passes each error on to the captured subject; a non-Throwable item makes the cast
 * throw.
 */
final class ErrorForwardingAction implements rx.c.b_2 {
    private final rx.h.c_2 subject;

    private ErrorForwardingAction(rx.h.c_2 subject) {
        this.subject = subject;
    }

    public static rx.c.b_2 create(rx.h.c_2 subject) {
        return new ErrorForwardingAction(subject);
    }

    @Override
    public void call(Object item) {
        subject.a((Object) (Throwable) item);
    }
}
