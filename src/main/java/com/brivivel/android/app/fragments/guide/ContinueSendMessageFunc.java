package com.brivivel.android.app.fragments.guide;

import rx.functions.Func1;

/**
 * Func1 bound to one NewTweetFragment. It casts each argument to Boolean and returns the result of
 * that fragment's postMessage.
 */
final class ContinueSendMessageFunc implements Func1 {
  private final NewTweetFragment fragment;

  private ContinueSendMessageFunc(NewTweetFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 of(NewTweetFragment fragment) {
    return new ContinueSendMessageFunc(fragment);
  }

  @Override public Object call(Object p1) {
    return fragment.postMessage((Boolean) p1);
  }
}
