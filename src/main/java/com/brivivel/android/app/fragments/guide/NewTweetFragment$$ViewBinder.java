/*
 * Binds NewTweetFragment's character counter, message field and progress layout by view id, then
 * returns an Unbinder that clears them. findRequiredView fails when an id is absent from the
 * source, and castView fails when the view does not fit the field's type.
 */
package com.brivivel.android.app.fragments.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in NewTweetFragment (ButterKnife's generated form).
 */
public class NewTweetFragment$$ViewBinder<T extends NewTweetFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chars_left_text_view, "field 'mCharLeftTextView'");
    target.mCharLeftTextView = finder.castView(view, R.id.chars_left_text_view, "field 'mCharLeftTextView'");
    view = finder.findRequiredView(source, R.id.message_edit_text, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message_edit_text, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    // Unbinding nulls all three fields, so the fragment holds no views once its layout is gone,
    // until bind runs again.
    return () -> {
      target.mCharLeftTextView = null;
      target.mMessage = null;
      target.mProgressLayout = null;
    };
  }
}
