/*
 * Looks up the toolbar and content frame in the ModalActivity's layout and stores them, cast, in
 * its fields, then returns an Unbinder that clears both fields; a required view that is missing
 * makes the lookup throw.
 */
package com.brivivel.android.app.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in ModalActivity (ButterKnife's generated form).
 */
public class ModalActivity$$ViewBinder<T extends ModalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView casts to the field's declared type, and the description string names the field in
    // any error.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.content_frame, "field 'mContentFrame'");
    target.mContentFrame = finder.castView(view, R.id.content_frame, "field 'mContentFrame'");
    // Unbinding only nulls the two fields.
    return () -> {
      target.mToolbar = null;
      target.mContentFrame = null;
    };
  }
}
