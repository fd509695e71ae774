/*
 * Looks up the AbstractFeatureFragment views by id, casts them into its fields, reads the FAB
 * colour and wires a debounced tap on the FAB to onClick. The four field lookups are required, so
 * ButterKnife's Finder fails the bind when an id is absent. The click lookup is optional, so no
 * listener is set when the view is missing. The returned Unbinder nulls only the four view fields;
 * it leaves the colour and the listener alone.
 */
package com.brivivel.android.app.fragments.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in AbstractFeatureFragment (ButterKnife's generated form).
 */
public class AbstractFeatureFragment$$ViewBinder<T extends AbstractFeatureFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    final android.content.res.Resources res = finder.getContext(source).getResources();
    final android.content.res.Resources.Theme theme = finder.getContext(source).getTheme();
    view = finder.findRequiredView(source, R.id.sticky_layout, "field 'mStickyHeaderLayout'");
    target.mStickyHeaderLayout = finder.castView(view, R.id.sticky_layout, "field 'mStickyHeaderLayout'");
    view = finder.findRequiredView(source, R.id.no_content_text_view, "field 'mNoContentTextView'");
    target.mNoContentTextView = finder.castView(view, R.id.no_content_text_view, "field 'mNoContentTextView'");
    view = finder.findRequiredView(source, R.id.empty_text_view, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.empty_text_view, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
    // res and theme come from the source's context. The colour is a plain int, which is why
    // unbinding has nothing to clear for it.
    target.mFabColor = butterknife.internal.Utils.getColor(res, theme, R.color.fab_normal);
    view = finder.findOptionalView(source, R.id.fab, "method 'onClick'");
    if (view != null) {
      // ButterKnife's debouncing listener ignores taps that arrive in quick succession.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    }
    return () -> {
      target.mStickyHeaderLayout = null;
      target.mNoContentTextView = null;
      target.mEmptyTextView = null;
      target.mFab = null;
    };
  }
}
