/*
 * Binds NewsDetailsFragment's web view, title and time views by id, then returns an Unbinder that
 * clears them. A missing id or a view of the wrong type fails during bind, not later.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in NewsDetailsFragment (ButterKnife's generated form).
 */
public class NewsDetailsFragment$$ViewBinder<T extends NewsDetailsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.news_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.news_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.news_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.news_time, "field 'mTime'");
    // Nulls the three view fields, so the fragment holds no views after unbinding.
    return () -> {
      target.mWebView = null;
      target.mTitle = null;
      target.mTime = null;
    };
  }
}
