/*
 * Creates AttendeeProfileFragment instances whose arguments Bundle carries the attendee id, and reads
 * it back into the fragment's attendeeId field.
 */
package com.brivivel.android.app.fragments.profiles;

import android.os.Bundle;

public final class AttendeeProfileFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public AttendeeProfileFragmentBuilder(String attendeeId) {
    mArguments.putString("attendeeId", attendeeId);
  }

  public static AttendeeProfileFragment newAttendeeProfileFragment(
      String attendeeId) {
    return new AttendeeProfileFragmentBuilder(attendeeId)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("attendeeId"); a key present with a null value is copied as null.
   */
  public static final void injectArguments(AttendeeProfileFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set");
    }
    if (!args.containsKey("attendeeId")) {
      throw new java.lang.IllegalStateException("required argument attendeeId is not set");
    }
    //noinspection ResourceType
    fragment.attendeeId = (java.lang.String) (args.getString("attendeeId"));
  }

  public AttendeeProfileFragment build() {
    AttendeeProfileFragment fragment = new AttendeeProfileFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends AttendeeProfileFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
