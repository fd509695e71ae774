package com.brivivel.android.app.fragments.guide;

import rx.functions.Func1;

/**
 * Func1 bound to one NewsQueryFragment. It casts each argument to Void and returns that fragment's
 * fetchFeed result.
 */
final class NewsQueryCreateFunc implements Func1 {
  private final NewsQueryFragment fragment;

  private NewsQueryCreateFunc(NewsQueryFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 of(NewsQueryFragment fragment) {
    return new NewsQueryCreateFunc(fragment);
  }

  @Override public Object call(Object p1) {
    return fragment.fetchFeed((Void) p1);
  }
}
