/*
 * Implements Action1 by casting its single argument to CharSequence and passing it to the fragment's
 * updateCharsLeft; any other argument type throws ClassCastException.
 */
package com.brivivel.android.app.fragments.create_post;

import rx.functions.Action1;

final class PostTextChangeAction implements Action1 {
  private final BasePostFragment fragment;

  private PostTextChangeAction(BasePostFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(BasePostFragment fragment) {
    return new PostTextChangeAction(fragment);
  }

  @Override
  public void call(Object p1) {
    fragment.updateCharsLeft((CharSequence) p1);
  }
}
