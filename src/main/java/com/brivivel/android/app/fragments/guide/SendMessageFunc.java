package com.brivivel.android.app.fragments.guide;

import rx.functions.Func1;

/**
 * Func1 with no fields, shared through instance(), that casts its argument to Boolean and returns
 * NewTweetFragment.checkConnected of it.
 */
final class SendMessageFunc implements Func1 {
  private static final SendMessageFunc INSTANCE = new SendMessageFunc();

  private SendMessageFunc() {
  }

  public static Func1 instance() {
    return INSTANCE;
  }

  @Override public Object call(Object p1) {
    return NewTweetFragment.checkConnected((Boolean) p1);
  }
}
