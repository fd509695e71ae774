/*
 * Wires TwitterQueryFragment to its layout: the view with id empty_view goes into mEmptyTextView,
 * and taps on the list go to onItemClick. The returned Unbinder drops the field reference, and
 * findRequiredView fails when the layout lacks either id.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in TwitterQueryFragment (ButterKnife's generated form).
 */
public class TwitterQueryFragment$$ViewBinder<T extends TwitterQueryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.empty_view, "field 'mEmptyTextView'");
    // The list itself is not kept in any field; only its item-click listener is set, which
    // forwards all four AdapterView arguments unchanged.
    view = finder.findRequiredView(source, R.id.list, "method 'onItemClick'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener((p0, p1, p2, p3) -> target.onItemClick(p0, p1, p2, p3));
    // Unbinding clears only mEmptyTextView; the click listener stays on the list view.
    return () -> {
      target.mEmptyTextView = null;
    };
  }
}
