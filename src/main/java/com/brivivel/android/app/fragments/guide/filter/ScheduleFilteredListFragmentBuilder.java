/*
 * Creates ScheduleFilteredListFragment instances whose arguments Bundle carries the schedule feature
 * id, and reads it back into the fragment's featureId field.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;

public final class ScheduleFilteredListFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public ScheduleFilteredListFragmentBuilder(String featureId) {
    mArguments.putString("featureId", featureId);
  }

  public static ScheduleFilteredListFragment newScheduleFilteredListFragment(
      String featureId) {
    return new ScheduleFilteredListFragmentBuilder(featureId)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("featureId"); a key present with a null value is copied as null.
   */
  public static final void injectArguments(ScheduleFilteredListFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set");
    }
    if (!args.containsKey("featureId")) {
      throw new java.lang.IllegalStateException("required argument featureId is not set");
    }
    //noinspection ResourceType
    fragment.featureId = (java.lang.String) (args.getString("featureId"));
  }

  public ScheduleFilteredListFragment build() {
    ScheduleFilteredListFragment fragment = new ScheduleFilteredListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends ScheduleFilteredListFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
