/*
 * Wires an AttendeeFragment to its inflated layout. bind looks up each required view by id in
 * source and casts it into the target's field, resolves the secondary accent color through the
 * source context's resources and theme, and attaches debounced click listeners that call the
 * fragment's handlers. It returns an Unbinder that nulls the view fields again. mSecondaryColor is
 * left as it is, and the listeners stay on the views themselves.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in AttendeeFragment (ButterKnife's generated form).
 */
public class AttendeeFragment$$ViewBinder<T extends AttendeeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // Resources and theme come from the context of source, so the color resolved below follows the
    // theme that context carries.
    final android.content.res.Resources res = finder.getContext(source).getResources();
    final android.content.res.Resources.Theme theme = finder.getContext(source).getTheme();
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fast_scroller, "field 'mFastScroller'");
    target.mFastScroller = finder.castView(view, R.id.fast_scroller, "field 'mFastScroller'");
    // R.id.fab is bound to mFab here and is given the onFavoritesClick listener further down, so
    // the same view is looked up twice.
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.sticky_layout, "field 'mStickyHeaderLayout'");
    target.mStickyHeaderLayout = finder.castView(view, R.id.sticky_layout, "field 'mStickyHeaderLayout'");
    // The color is resolved once, at bind time. The unbinder does not reset it, because it is not
    // a view reference.
    target.mSecondaryColor = butterknife.internal.Utils.getColor(res, theme, R.color.accent_secondary);
    view = finder.findRequiredView(source, R.id.empty_container, "field 'mEmptyContainer'");
    target.mEmptyContainer = finder.castView(view, R.id.empty_container, "field 'mEmptyContainer'");
    view = finder.findRequiredView(source, R.id.sign_up_container, "field 'mSignUpContainer'");
    target.mSignUpContainer = finder.castView(view, R.id.sign_up_container, "field 'mSignUpContainer'");
    view = finder.findRequiredView(source, R.id.no_profiles_text_view, "field 'mNoProfilesTextView'");
    target.mNoProfilesTextView = finder.castView(view, R.id.no_profiles_text_view, "field 'mNoProfilesTextView'");
    view = finder.findRequiredView(source, R.id.be_the_first_text_view, "field 'mBeTheFirstAttendeeTextview'");
    target.mBeTheFirstAttendeeTextview = finder.castView(view, R.id.be_the_first_text_view, "field 'mBeTheFirstAttendeeTextview'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = finder.castView(view, R.id.divider, "field 'mDivider'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    // lt_how_to_get_point is both the howToGetPointsView field and, below, the view that triggers
    // onHowToGetPointsViewClick.
    view = finder.findRequiredView(source, R.id.lt_how_to_get_point, "field 'howToGetPointsView'");
    target.howToGetPointsView = finder.castView(view, R.id.lt_how_to_get_point, "field 'howToGetPointsView'");
    view = finder.findRequiredView(source, R.id.sign_up_button, "method 'onSignUpClick'");
    // DebouncingOnClickListener drops clicks that come right after a previous one, so a quick
    // double tap calls onSignUpClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fab, "method 'onFavoritesClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoritesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lt_how_to_get_point, "method 'onHowToGetPointsViewClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowToGetPointsViewClick();
      }
    });
    // Calling the returned Unbinder nulls all twelve view fields, so the fragment no longer holds
    // the old view hierarchy. The click listeners set above are not removed.
    return () -> {
      target.mRecyclerView = null;
      target.mFastScroller = null;
      target.mFab = null;
      target.mSwipeRefreshLayout = null;
      target.mStickyHeaderLayout = null;
      target.mEmptyContainer = null;
      target.mSignUpContainer = null;
      target.mNoProfilesTextView = null;
      target.mBeTheFirstAttendeeTextview = null;
      target.mDivider = null;
      target.mProgressLayout = null;
      target.howToGetPointsView = null;
    };
  }
}
