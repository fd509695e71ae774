/*
 * Looks up the four text fields of the badge form by id in the source, casts each to its field's
 * type and assigns it to the target. The returned Unbinder clears all four fields again.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in BadgePanelFragment (ButterKnife's generated form).
 */
public class BadgePanelFragment$$ViewBinder<T extends BadgePanelFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming "field 'mFirstName'" when the id is absent,
    // so a layout lacking any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.first_name_edit_text, "field 'mFirstName'");
    target.mFirstName = finder.castView(view, R.id.first_name_edit_text, "field 'mFirstName'");
    view = finder.findRequiredView(source, R.id.last_name_edit_text, "field 'mLastName'");
    target.mLastName = finder.castView(view, R.id.last_name_edit_text, "field 'mLastName'");
    view = finder.findRequiredView(source, R.id.position_edit_text, "field 'mPosition'");
    target.mPosition = finder.castView(view, R.id.position_edit_text, "field 'mPosition'");
    view = finder.findRequiredView(source, R.id.company_edit_text, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.company_edit_text, "field 'mCompany'");
    // The Unbinder only sets the target's fields back to null; it leaves the views themselves as
    // they are.
    return () -> {
      target.mFirstName = null;
      target.mLastName = null;
      target.mPosition = null;
      target.mCompany = null;
    };
  }
}
