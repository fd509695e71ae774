/*
 * Creates InteractiveMapFragment instances whose arguments Bundle carries the map to show (as a
 * Parcelable), and reads it back into the fragment's interactiveMap field.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;

import com.brivivel.android.app.model.features.items.InteractiveMap;

public final class InteractiveMapFragmentBuilder {
  /**
   * A single Bundle per builder; every fragment built from this builder receives this same Bundle
   * instance.
   */
  private final Bundle mArguments = new Bundle();

  public InteractiveMapFragmentBuilder(InteractiveMap interactiveMap) {
    mArguments.putParcelable("interactiveMap", interactiveMap);
  }

  public static InteractiveMapFragment newInteractiveMapFragment(
      InteractiveMap interactiveMap) {
    return new InteractiveMapFragmentBuilder(interactiveMap)
        .build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks a required key
   * ("interactiveMap"); a key present with a null value is copied as null.
   */
  public static final void injectArguments(InteractiveMapFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set");
    }
    if (!args.containsKey("interactiveMap")) {
      throw new java.lang.IllegalStateException("required argument interactiveMap is not set");
    }
    //noinspection ResourceType
    fragment.interactiveMap = (InteractiveMap) (args.getParcelable("interactiveMap"));
  }

  public InteractiveMapFragment build() {
    InteractiveMapFragment fragment = new InteractiveMapFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends InteractiveMapFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
