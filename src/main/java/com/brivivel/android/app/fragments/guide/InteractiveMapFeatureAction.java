/*
 * Adapts InteractiveMapFeatureFragment.applyTabColors to an rx Action1. Each call casts
 * its argument to a Pair and forwards it to the fragment that was given to of.
 */
package com.brivivel.android.app.fragments.guide;

import android.support.v4.util.Pair;

import rx.functions.Action1;

final class InteractiveMapFeatureAction implements Action1 {
  private final InteractiveMapFeatureFragment fragment;

  private InteractiveMapFeatureAction(InteractiveMapFeatureFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 of(InteractiveMapFeatureFragment fragment) {
    return new InteractiveMapFeatureAction(fragment);
  }

  @Override public void call(Object p1) {
    fragment.applyTabColors((Pair) p1);
  }
}
