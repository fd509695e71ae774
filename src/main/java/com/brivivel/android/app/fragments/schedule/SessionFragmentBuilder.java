/*
 * Creates SessionFragment instances whose arguments Bundle carries the session id and, optionally,
 * the session itself to show before it is looked up, and reads them back into the fragment's
 * sessionId and initialSession fields.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

import com.brivivel.android.app.model.features.items.Session;

public final class SessionFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public SessionFragmentBuilder(String sessionId) {
    mArguments.putString("sessionId", sessionId);
  }

  public static SessionFragment newSessionFragment(
      String sessionId) {
    return new SessionFragmentBuilder(sessionId)
        .build();
  }

  public SessionFragmentBuilder initialSession(Session initialSession) {
    if (initialSession != null) {
      mArguments.putParcelable("initialSession", initialSession);
    }
    return this;
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("sessionId"); a key present with a null value is copied as null.
   * An optional key that is absent leaves its field as it is.
   */
  public static final void injectArguments(SessionFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set");
    }
    if (!args.containsKey("sessionId")) {
      throw new java.lang.IllegalStateException("required argument sessionId is not set");
    }
    //noinspection ResourceType
    fragment.sessionId = (java.lang.String) (args.getString("sessionId"));
    if (args != null && args.containsKey("initialSession")) {
      //noinspection ResourceType
      fragment.initialSession = (Session) (args.getParcelable("initialSession"));
    }
  }

  public SessionFragment build() {
    SessionFragment fragment = new SessionFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends SessionFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
