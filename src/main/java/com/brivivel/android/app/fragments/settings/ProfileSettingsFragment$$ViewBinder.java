/*
 * Binds only the progress layout: finds R.id.progress_layout in the source, casts it to
 * mProgressLayout's type and assigns it. The returned Unbinder sets that field back to null.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in ProfileSettingsFragment (ButterKnife's generated form).
 */
public class ProfileSettingsFragment$$ViewBinder<T extends ProfileSettingsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    return () -> {
      target.mProgressLayout = null;
    };
  }
}
