package com.brivivel.android.app.fragments.guide;

import rx.functions.Action1;

/**
 * Action1 that casts each value to rx.Notification and passes it to onLoaded of the
 * NewsQueryFragment supplied to of.
 */
final class NewsQueryLoadedAction implements Action1 {
  private final NewsQueryFragment fragment;

  private NewsQueryLoadedAction(NewsQueryFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 of(NewsQueryFragment fragment) {
    return new NewsQueryLoadedAction(fragment);
  }

  @Override public void call(Object p1) {
    fragment.onLoaded((rx.Notification) p1);
  }
}
