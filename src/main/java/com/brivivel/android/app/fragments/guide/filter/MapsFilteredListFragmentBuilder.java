/*
 * Creates MapsFilteredListFragment instances whose arguments Bundle carries the map feature id, and
 * reads it back into the fragment's featureId field.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;

public final class MapsFilteredListFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public MapsFilteredListFragmentBuilder(String featureId) {
    mArguments.putString("featureId", featureId);
  }

  public static MapsFilteredListFragment newMapsFilteredListFragment(
      String featureId) {
    return new MapsFilteredListFragmentBuilder(featureId)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("featureId"); a key present with a null value is copied as null.
   */
  public static final void injectArguments(MapsFilteredListFragment fragment) {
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

  public MapsFilteredListFragment build() {
    MapsFilteredListFragment fragment = new MapsFilteredListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends MapsFilteredListFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
