/*
 * Finds the toolbar and the toolbar padding view in the ModalEventActivity's layout and stores
 * them, cast, in mActivityToolbar and mToolbarPaddingView; the returned Unbinder clears both, and
 * a missing required view makes the lookup throw.
 */
package com.brivivel.android.app.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in ModalEventActivity (ButterKnife's generated form).
 */
public class ModalEventActivity$$ViewBinder<T extends ModalEventActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mActivityToolbar'");
    target.mActivityToolbar = finder.castView(view, R.id.toolbar, "field 'mActivityToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_padding_view, "field 'mToolbarPaddingView'");
    target.mToolbarPaddingView = finder.castView(view, R.id.toolbar_padding_view, "field 'mToolbarPaddingView'");
    // Calling the returned Unbinder sets both fields back to null.
    return () -> {
      target.mActivityToolbar = null;
      target.mToolbarPaddingView = null;
    };
  }
}
