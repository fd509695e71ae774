package com.brivivel.android.app.fragments.guide;

import rx.functions.Func0;

/**
 * Func0 that returns the held NewsDetailsFragment's getFeatureTitle on every call, so the value
 * is computed afresh each time.
 */
final class NewsDetailsTitleFunc implements Func0 {
  private final NewsDetailsFragment fragment;

  private NewsDetailsTitleFunc(NewsDetailsFragment fragment) {
    this.fragment = fragment;
  }

  public static Func0 of(NewsDetailsFragment fragment) {
    return new NewsDetailsTitleFunc(fragment);
  }

  @Override public Object call() {
    return fragment.getFeatureTitle();
  }
}
