/*
 * Binds the BaseMainActivity views through the parent binder first, then this activity's toolbar
 * padding view, toolbar and drawer layout; the returned Unbinder undoes the parent binding before
 * clearing these three fields.
 */
package com.brivivel.android.app.activities.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in BaseNavigationDrawerActivity (ButterKnife's generated form).
 */
public class BaseNavigationDrawerActivity$$ViewBinder<T extends BaseNavigationDrawerActivity> extends com.brivivel.android.app.activities.BaseMainActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent's Unbinder is kept so that unbinding here also releases the views the parent
    // bound.
    final Unbinder parent = super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_padding_view, "field 'mToolbarPaddingView'");
    target.mToolbarPaddingView = finder.castView(view, R.id.toolbar_padding_view, "field 'mToolbarPaddingView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    return () -> {
      // The parent's fields are cleared first, then this class's own.
      parent.unbind();
      target.mToolbarPaddingView = null;
      target.toolbar = null;
      target.mDrawerLayout = null;
    };
  }
}
