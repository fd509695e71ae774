/*
 * Creates AttendeeFilteredListFragment instances; the screen takes no arguments, so build only
 * attaches an empty Bundle and there is nothing to read back.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;

public final class AttendeeFilteredListFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public AttendeeFilteredListFragmentBuilder() {
  }

  public static AttendeeFilteredListFragment newAttendeeFilteredListFragment() {
    return new AttendeeFilteredListFragmentBuilder()
        .build();
  }

  public AttendeeFilteredListFragment build() {
    AttendeeFilteredListFragment fragment = new AttendeeFilteredListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends AttendeeFilteredListFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
