package com.brivivel.android.app.fragments.guide;

import rx.functions.Func1;

/**
 * Func1 with no fields, shared through instance(), that casts its argument to Integer and returns
 * NewTweetFragment.toSent of it.
 */
final class SendTweetResultFunc implements Func1 {
  private static final SendTweetResultFunc INSTANCE = new SendTweetResultFunc();

  private SendTweetResultFunc() {
  }

  public static Func1 instance() {
    return INSTANCE;
  }

  @Override public Object call(Object p1) {
    return NewTweetFragment.toSent((Integer) p1);
  }
}
