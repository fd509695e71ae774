/*
 * Looks up four required views in source by id, casts each to the type of its AddTagFragment field
 * and stores it; the quoted field name goes into the error a missing view raises. The returned
 * Unbinder sets the same four fields back to null, so the fragment must not touch them after
 * unbinding until the next bind.
 */
package com.brivivel.android.app.fragments.note;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in AddTagFragment (ButterKnife's generated form).
 */
public class AddTagFragment$$ViewBinder<T extends AddTagFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_edit_text, "field 'mTagView'");
    target.mTagView = finder.castView(view, R.id.tag_edit_text, "field 'mTagView'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty_container, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_container, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.empty_text_view, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.empty_text_view, "field 'mEmptyTextView'");
    // Only the fields are cleared; the views themselves are left as they are.
    return () -> {
      target.mTagView = null;
      target.mListView = null;
      target.mEmptyView = null;
      target.mEmptyTextView = null;
    };
  }
}
