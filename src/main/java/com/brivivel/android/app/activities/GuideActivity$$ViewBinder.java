/*
 * Extends BaseMainActivity's binder. It binds no_connection through the parent, then the toolbar,
 * three guide root views and the bottom bar into GuideActivity's fields. Every lookup is required,
 * so a layout missing any of these ids fails at bind time.
 */
package com.brivivel.android.app.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in GuideActivity (ButterKnife's generated form).
 */
public class GuideActivity$$ViewBinder<T extends GuideActivity> extends BaseMainActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent binds first, and its Unbinder is kept so the one returned here can chain to it.
    final Unbinder parent = super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.guide_root_home, "field 'mGuideRootHome'");
    target.mGuideRootHome = finder.castView(view, R.id.guide_root_home, "field 'mGuideRootHome'");
    view = finder.findRequiredView(source, R.id.guide_root_bookmarks, "field 'mGuideRootBookmarks'");
    target.mGuideRootBookmarks = finder.castView(view, R.id.guide_root_bookmarks, "field 'mGuideRootBookmarks'");
    view = finder.findRequiredView(source, R.id.guide_root_search, "field 'mGuideRootSearch'");
    target.mGuideRootSearch = finder.castView(view, R.id.guide_root_search, "field 'mGuideRootSearch'");
    view = finder.findRequiredView(source, R.id.bottom_nav_bar, "field 'mBottomTabBar'");
    target.mBottomTabBar = finder.castView(view, R.id.bottom_nav_bar, "field 'mBottomTabBar'");
    // Unbinding clears the parent's field first and then sets all five of GuideActivity's fields
    // to null.
    return () -> {
      parent.unbind();
      target.toolbar = null;
      target.mGuideRootHome = null;
      target.mGuideRootBookmarks = null;
      target.mGuideRootSearch = null;
      target.mBottomTabBar = null;
    };
  }
}
