/*
 * Implements b_2 by casting its single argument to CharSequence and passing it to the fragment's
 * onTextChanged; any other argument type throws ClassCastException.
 */
package com.brivivel.android.app.fragments.create_post;

import rx.c.b_2;

final class PostTextChangeAction implements b_2 {
  private final BasePostFragment fragment;

  private PostTextChangeAction(BasePostFragment fragment) {
    this.fragment = fragment;
  }

  public static b_2 create(BasePostFragment fragment) {
    return new PostTextChangeAction(fragment);
  }

  @Override
  public void call(Object p1) {
    fragment.onTextChanged((CharSequence) p1);
  }
}
