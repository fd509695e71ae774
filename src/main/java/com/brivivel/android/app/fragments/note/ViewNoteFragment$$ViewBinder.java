/*
 * Binds ViewNoteFragment's tag container and note text view by id, failing with the quoted field
 * name if either is missing; the returned Unbinder clears both fields, and showNote writes to
 * them, so it only works while bound.
 */
package com.brivivel.android.app.fragments.note;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in ViewNoteFragment (ButterKnife's generated form).
 */
public class ViewNoteFragment$$ViewBinder<T extends ViewNoteFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tag_container, "field 'mTagContainer'");
    target.mTagContainer = finder.castView(view, R.id.tag_container, "field 'mTagContainer'");
    view = finder.findRequiredView(source, R.id.note_text, "field 'mNoteText'");
    target.mNoteText = finder.castView(view, R.id.note_text, "field 'mNoteText'");
    return () -> {
      target.mTagContainer = null;
      target.mNoteText = null;
    };
  }
}
