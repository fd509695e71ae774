package com.brivivel.android.app.fragments.guide;

import rx.functions.Func1;

/**
 * Func1 bound to one tweet text. Each call passes that text and its argument, cast to SocialNetwork, to
 * NewTweetFragment.sendTweetObservable and returns the result.
 */
final class SendTweetWithTextFunc implements Func1 {
  private final String text;

  private SendTweetWithTextFunc(String text) {
    this.text = text;
  }

  public static Func1 of(String text) {
    return new SendTweetWithTextFunc(text);
  }

  @Override public Object call(Object p1) {
    return NewTweetFragment.sendTweetObservable(text, (com.androidsocialnetworks.lib.SocialNetwork) p1);
  }
}
