package com.brivivel.android.app.fragments.guide;

import rx.functions.Action1;

/**
 * Action1 that casts each value to com.androidsocialnetworks.lib.SocialNetwork and passes it to
 * loginIfNeeded of the NewTweetFragment it was created for.
 */
final class NewTweetAccountAction implements Action1 {
  private final NewTweetFragment fragment;

  private NewTweetAccountAction(NewTweetFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 of(NewTweetFragment fragment) {
    return new NewTweetAccountAction(fragment);
  }

  @Override public void call(Object p1) {
    fragment.loginIfNeeded((com.androidsocialnetworks.lib.SocialNetwork) p1);
  }
}
