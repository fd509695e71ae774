package com.brivivel.android.app.fragments.guide;

import rx.functions.Action1;

/**
 * Action1 for errors: each value is cast to Throwable and passed to onSendError of the
 * NewTweetFragment supplied to of.
 */
final class SendMessageErrorAction implements Action1 {
  private final NewTweetFragment fragment;

  private SendMessageErrorAction(NewTweetFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 of(NewTweetFragment fragment) {
    return new SendMessageErrorAction(fragment);
  }

  @Override public void call(Object p1) {
    fragment.onSendError((Throwable) p1);
  }
}
