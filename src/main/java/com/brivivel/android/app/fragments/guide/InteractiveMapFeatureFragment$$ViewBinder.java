/*
 * Binds three required views of the interactive map screen, the tab strip, the ViewPager and the
 * progress layout, into the fragment's fields; findRequiredView fails when an id is missing, and
 * castView when a view does not match its field's type. The returned Unbinder sets all three
 * fields back to null.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in InteractiveMapFeatureFragment (ButterKnife's generated form).
 */
public class InteractiveMapFeatureFragment$$ViewBinder<T extends InteractiveMapFeatureFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    return () -> {
      target.mTabLayout = null;
      target.mViewPager = null;
      target.mProgressLayout = null;
    };
  }
}
