package com.brivivel.android.app.fragments.guide;

import rx.functions.Action1;

/**
 * Action1 tied to one NewTweetFragment. It forwards each value, cast to CharSequence, to that
 * fragment's updateCharsLeft and keeps the fragment referenced for as long as the action
 * lives.
 */
final class NewTweetTextAction implements Action1 {
  private final NewTweetFragment fragment;

  private NewTweetTextAction(NewTweetFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 of(NewTweetFragment fragment) {
    return new NewTweetTextAction(fragment);
  }

  @Override public void call(Object p1) {
    fragment.updateCharsLeft((CharSequence) p1);
  }
}
