/*
 * Rx callback that republishes each received Throwable on the captured PublishSubject.
 */
package com.brivivel.android.app.providers;

final class ErrorForwardingAction implements rx.functions.Action1 {
    private final rx.subjects.PublishSubject subject;

    private ErrorForwardingAction(rx.subjects.PublishSubject subject) {
        this.subject = subject;
    }

    public static rx.functions.Action1 create(rx.subjects.PublishSubject subject) {
        return new ErrorForwardingAction(subject);
    }

    @Override
    public void call(Object item) {
        // Uses onNext, not onError, so the subject stays open for later errors.
        subject.onNext((Throwable) item);
    }
}
