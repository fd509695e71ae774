/*
 * Creates MyScheduleFragment instances whose arguments Bundle carries the required feature id, and
 * reads the id back into the fragment's featureId field. build attaches the arguments;
 * injectArguments must then be called on that fragment to copy the id into the field.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

public final class MyScheduleFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public MyScheduleFragmentBuilder(String featureId) {
    mArguments.putString("featureId", featureId);
  }

  public static MyScheduleFragment newMyScheduleFragment(
      String featureId) {
    return new MyScheduleFragmentBuilder(featureId)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks the "featureId" key;
   * a key present with a null value is copied as null.
   */
  public static final void injectArguments(MyScheduleFragment fragment) {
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

  public MyScheduleFragment build() {
    MyScheduleFragment fragment = new MyScheduleFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends MyScheduleFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
