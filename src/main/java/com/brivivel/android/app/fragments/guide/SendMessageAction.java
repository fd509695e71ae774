package com.brivivel.android.app.fragments.guide;

import rx.functions.Action1;

/**
 * Action1 that casts each value to Boolean and passes it to onTweetSent of the
 * NewTweetFragment supplied to of.
 */
final class SendMessageAction implements Action1 {
  private final NewTweetFragment fragment;

  private SendMessageAction(NewTweetFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 of(NewTweetFragment fragment) {
    return new SendMessageAction(fragment);
  }

  @Override public void call(Object p1) {
    fragment.onTweetSent((Boolean) p1);
  }
}
