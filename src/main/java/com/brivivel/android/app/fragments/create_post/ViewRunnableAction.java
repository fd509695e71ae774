/*
 * Implements Action0 with no logic of its own: call() hands the stored view and runnable to the static
 * BasePostFragment.removeRunnable.
 */
package com.brivivel.android.app.fragments.create_post;

import android.view.View;

import rx.functions.Action0;

final class ViewRunnableAction implements Action0 {
  private final View view;
  private final Runnable runnable;

  private ViewRunnableAction(View view, Runnable runnable) {
    this.view = view;
    this.runnable = runnable;
  }

  public static Action0 create(View view, Runnable runnable) {
    return new ViewRunnableAction(view, runnable);
  }

  @Override
  public void call() {
    BasePostFragment.removeRunnable(view, runnable);
  }
}
