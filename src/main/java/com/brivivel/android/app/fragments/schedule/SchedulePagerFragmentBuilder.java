/*
 * Creates SchedulePagerFragment instances whose arguments Bundle carries the schedule feature's id and title,
 * and reads them back into the fragment's featureId and title fields.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

public final class SchedulePagerFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public SchedulePagerFragmentBuilder(String featureId, String title) {
    mArguments.putString("featureId", featureId);
    mArguments.putString("title", title);
  }

  public static SchedulePagerFragment newSchedulePagerFragment(
      String featureId, String title) {
    return new SchedulePagerFragmentBuilder(featureId, title)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("featureId", "title"); a key present with a null value is copied as null.
   */
  public static final void injectArguments(SchedulePagerFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set");
    }
    if (!args.containsKey("featureId")) {
      throw new java.lang.IllegalStateException("required argument featureId is not set");
    }
    //noinspection ResourceType
    fragment.featureId = (java.lang.String) (args.getString("featureId"));
    if (!args.containsKey("title")) {
      throw new java.lang.IllegalStateException("required argument title is not set");
    }
    //noinspection ResourceType
    fragment.title = (java.lang.String) (args.getString("title"));
  }

  public SchedulePagerFragment build() {
    SchedulePagerFragment fragment = new SchedulePagerFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends SchedulePagerFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
