package com.brivivel.android.app.model.exceptions;

/**
 * An error whose message is meant for the user.
 */
public class ExplainedException extends RuntimeException {

    public ExplainedException(String message, Throwable cause) {
        super(message, cause);
    }
}
