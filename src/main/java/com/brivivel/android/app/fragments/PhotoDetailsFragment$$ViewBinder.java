/*
 * Looks up the required view_pager view in the source and casts it into
 * PhotoDetailsFragment.mViewPager. It returns an Unbinder that sets the field back to null.
 * findRequiredView fails if the layout lacks that id.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in PhotoDetailsFragment (ButterKnife's generated form).
 */
public class PhotoDetailsFragment$$ViewBinder<T extends PhotoDetailsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    return () -> {
      target.mViewPager = null;
    };
  }
}
