/*
 * Keeps the Menu captured at creation and, when called, passes it with the argument cast to
 * android.support.v4.g.h to the fragment's onOptionsMenuReady.
 */
package com.brivivel.android.app.fragments.create_post;

import android.view.Menu;

import rx.c.b_2;

final class OptionsMenuAction implements b_2 {
  private final BasePostFragment fragment;
  private final Menu menu;

  private OptionsMenuAction(BasePostFragment fragment, Menu menu) {
    this.fragment = fragment;
    this.menu = menu;
  }

  public static b_2 create(BasePostFragment fragment, Menu menu) {
    return new OptionsMenuAction(fragment, menu);
  }

  @Override
  public void call(Object p1) {
    fragment.onOptionsMenuReady(menu, (android.support.v4.g.h) p1);
  }
}
