/*
 * Wires a MentionsFragment to its layout. bind looks up the mention edit text and the recycler
 * view by id in source, fails when either is missing, and casts them into the target's fields. It
 * returns an Unbinder that sets both fields back to null.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in MentionsFragment (ButterKnife's generated form).
 */
public class MentionsFragment$$ViewBinder<T extends MentionsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mention_edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.mention_edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    return () -> {
      target.mEditText = null;
      target.mRecyclerView = null;
    };
  }
}
