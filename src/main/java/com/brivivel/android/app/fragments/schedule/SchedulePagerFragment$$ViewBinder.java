/*
 * Binds the pager screen's five views to the fragment's fields, resolves the fab colour and wires
 * the fab's clicks to onMyScheduleFabClick. Each view lookup is required, so a layout missing any
 * of these ids fails during bind. The returned Unbinder clears the five view fields.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in SchedulePagerFragment (ButterKnife's generated form).
 */
public class SchedulePagerFragment$$ViewBinder<T extends SchedulePagerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // Resources and theme come from the source's context and are used only to resolve the colour.
    final android.content.res.Resources res = finder.getContext(source).getResources();
    final android.content.res.Resources.Theme theme = finder.getContext(source).getTheme();
    view = finder.findRequiredView(source, R.id.feed_fab, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.feed_fab, "field 'mFab'");
    view = finder.findRequiredView(source, R.id.cont_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.cont_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.vgroup_no_content, "field 'mNoContentView'");
    target.mNoContentView = finder.castView(view, R.id.vgroup_no_content, "field 'mNoContentView'");
    // The colour is resolved once, at bind time, into an int field.
    target.mFabColor = butterknife.internal.Utils.getColor(res, theme, R.color.fab);
    // The fab is looked up again to attach the listener; the debouncing listener ignores repeated
    // clicks in quick succession.
    view = finder.findRequiredView(source, R.id.feed_fab, "method 'onMyScheduleFabClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyScheduleFabClick();
      }
    });
    // mFabColor and the click listener are not reset by the unbinder.
    return () -> {
      target.mFab = null;
      target.mContentView = null;
      target.mTabs = null;
      target.mViewPager = null;
      target.mNoContentView = null;
    };
  }
}
