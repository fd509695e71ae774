/*
 * Looks up the no_connection view in the source and stores it in BaseMainActivity's field. The
 * returned Unbinder sets that field back to null. The view is required, so a layout without that
 * id fails while binding.
 */
package com.brivivel.android.app.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in BaseMainActivity (ButterKnife's generated form).
 */
public class BaseMainActivity$$ViewBinder<T extends BaseMainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_connection, "field 'mNoInternetConnectionView'");
    target.mNoInternetConnectionView = finder.castView(view, R.id.no_connection, "field 'mNoInternetConnectionView'");
    return () -> {
      target.mNoInternetConnectionView = null;
    };
  }
}
