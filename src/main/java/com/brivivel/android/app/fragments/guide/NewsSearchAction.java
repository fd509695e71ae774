package com.brivivel.android.app.fragments.guide;

import rx.functions.Action1;

/**
 * Action1 that casts each value to String and passes it to showSearchText of the
 * NewsQueryFragment supplied to of.
 */
final class NewsSearchAction implements Action1 {
  private final NewsQueryFragment fragment;

  private NewsSearchAction(NewsQueryFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 of(NewsQueryFragment fragment) {
    return new NewsSearchAction(fragment);
  }

  @Override public void call(Object p1) {
    fragment.showSearchText((String) p1);
  }
}
