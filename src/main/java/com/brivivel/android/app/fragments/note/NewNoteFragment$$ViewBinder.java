/*
 * Binds three required views of NewNoteFragment by id and loads the ic_done drawable into mIcon
 * through the source's resources and theme; the quoted field names appear in the error a missing
 * view raises. The Unbinder nulls only the three view fields, so mIcon keeps its drawable after
 * unbinding.
 */
package com.brivivel.android.app.fragments.note;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in NewNoteFragment (ButterKnife's generated form).
 */
public class NewNoteFragment$$ViewBinder<T extends NewNoteFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // Resources and theme both come from the context of source, so the drawable is resolved
    // against the same theme as the bound views.
    final android.content.res.Resources res = finder.getContext(source).getResources();
    final android.content.res.Resources.Theme theme = finder.getContext(source).getTheme();
    view = finder.findRequiredView(source, R.id.empty_tag, "field 'mEmptyTag'");
    target.mEmptyTag = finder.castView(view, R.id.empty_tag, "field 'mEmptyTag'");
    view = finder.findRequiredView(source, R.id.tag_container, "field 'mTagContainer'");
    target.mTagContainer = finder.castView(view, R.id.tag_container, "field 'mTagContainer'");
    target.mIcon = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.ic_done);
    view = finder.findRequiredView(source, R.id.message_edit_text, "field 'mMessageEditText'");
    target.mMessageEditText = finder.castView(view, R.id.message_edit_text, "field 'mMessageEditText'");
    return () -> {
      target.mEmptyTag = null;
      target.mTagContainer = null;
      target.mMessageEditText = null;
    };
  }
}
