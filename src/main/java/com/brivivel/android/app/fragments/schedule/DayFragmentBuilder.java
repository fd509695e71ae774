/*
 * Creates DayFragment instances whose arguments Bundle carries the day id, the schedule feature id
 * and the day's page position, and reads them back into the fragment's fields.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

public final class DayFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public DayFragmentBuilder(String dayId, String featureId, int position) {
    mArguments.putString("dayId", dayId);
    mArguments.putString("featureId", featureId);
    mArguments.putInt("position", position);
  }

  public static DayFragment newDayFragment(
      String dayId, String featureId, int position) {
    return new DayFragmentBuilder(dayId, featureId, position)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("dayId", "featureId", "position"); a key present with a null value is copied as null.
   */
  public static final void injectArguments(DayFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set");
    }
    if (!args.containsKey("dayId")) {
      throw new java.lang.IllegalStateException("required argument dayId is not set");
    }
    if (!args.containsKey("featureId")) {
      throw new java.lang.IllegalStateException("required argument featureId is not set");
    }
    if (!args.containsKey("position")) {
      throw new java.lang.IllegalStateException("required argument position is not set");
    }
    //noinspection ResourceType
    fragment.dayId = (java.lang.String) (args.getString("dayId"));
    //noinspection ResourceType
    fragment.featureId = (java.lang.String) (args.getString("featureId"));
    //noinspection ResourceType
    fragment.position = args.getInt("position");
  }

  public DayFragment build() {
    DayFragment fragment = new DayFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends DayFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
