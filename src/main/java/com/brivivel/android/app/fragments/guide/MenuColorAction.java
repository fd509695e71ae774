package com.brivivel.android.app.fragments.guide;

import android.support.v4.util.Pair;
import android.view.Menu;

import rx.functions.Action1;

/**
 * Action1 holding a NewTweetFragment and a Menu. Each value is cast to a Pair and passed, together
 * with that menu, to tintMenuIcons.
 */
final class MenuColorAction implements Action1 {
  private final NewTweetFragment fragment;

  /**
   * Fixed at construction, so every value is applied to the same Menu instance.
   */
  private final Menu menu;

  private MenuColorAction(NewTweetFragment fragment, Menu menu) {
    this.fragment = fragment;
    this.menu = menu;
  }

  public static Action1 of(NewTweetFragment fragment, Menu menu) {
    return new MenuColorAction(fragment, menu);
  }

  @Override public void call(Object p1) {
    fragment.tintMenuIcons(menu, (Pair) p1);
  }
}
