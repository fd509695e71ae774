package com.brivivel.android.app.fragments.guide;

import rx.functions.Action1;

/**
 * Action1 that casts each value to Long and hands it to showKeyboard of the
 * NewTweetFragment given to of. A null value is passed on as null.
 */
final class NewTweetIdAction implements Action1 {
  private final NewTweetFragment fragment;

  private NewTweetIdAction(NewTweetFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 of(NewTweetFragment fragment) {
    return new NewTweetIdAction(fragment);
  }

  @Override public void call(Object p1) {
    fragment.showKeyboard((Long) p1);
  }
}
