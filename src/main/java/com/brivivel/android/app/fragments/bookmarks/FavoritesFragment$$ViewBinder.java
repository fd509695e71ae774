/*
 * Looks up the three views of FavoritesFragment's layout by id and casts each into its field. All
 * three lookups are required, so a missing id makes the bind fail. The returned Unbinder sets the
 * three fields back to null.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in FavoritesFragment (ButterKnife's generated form).
 */
public class FavoritesFragment$$ViewBinder<T extends FavoritesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.features_recycler_view, "field 'mFeaturesRecyclerView'");
    target.mFeaturesRecyclerView = finder.castView(view, R.id.features_recycler_view, "field 'mFeaturesRecyclerView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_text_view, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.empty_text_view, "field 'mEmptyTextView'");
    // After unbinding, showGroup and the adapters must not touch these fields until the next bind.
    return () -> {
      target.mFeaturesRecyclerView = null;
      target.mRecyclerView = null;
      target.mEmptyTextView = null;
    };
  }
}
