/*
 * Binds the pager screen's two required views, the tab strip and the ViewPager, into the
 * fragment's fields; findRequiredView fails when an id is missing from the inflated layout. The
 * returned Unbinder nulls both fields, so the fragment keeps no view references after unbinding.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in FavoritesNotesPagerFragment (ButterKnife's generated form).
 */
public class FavoritesNotesPagerFragment$$ViewBinder<T extends FavoritesNotesPagerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    return () -> {
      target.mTabs = null;
      target.mViewPager = null;
    };
  }
}
