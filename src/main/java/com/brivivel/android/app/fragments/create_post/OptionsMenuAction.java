/*
 * Keeps the Menu captured at creation and, when called, passes it with the argument cast to
 * android.support.v4.util.Pair to the fragment's applyMenuColors.
 */
package com.brivivel.android.app.fragments.create_post;

import android.view.Menu;

import rx.functions.Action1;

final class OptionsMenuAction implements Action1 {
  private final BasePostFragment fragment;
  private final Menu menu;

  private OptionsMenuAction(BasePostFragment fragment, Menu menu) {
    this.fragment = fragment;
    this.menu = menu;
  }

  public static Action1 create(BasePostFragment fragment, Menu menu) {
    return new OptionsMenuAction(fragment, menu);
  }

  @Override
  public void call(Object p1) {
    fragment.applyMenuColors(menu, (android.support.v4.util.Pair) p1);
  }
}
