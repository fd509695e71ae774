/*
 * Collects the five social buttons into one list field and binds the layout that holds them. The
 * returned Unbinder nulls both fields.
 */
package com.brivivel.android.app.fragments.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in SocialPanelFragment (ButterKnife's generated form).
 */
public class SocialPanelFragment$$ViewBinder<T extends SocialPanelFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // List order is twitter, facebook, google, linkedin, chatter (index 0 to 4). Each view is
    // required, so one missing id fails the whole binding before the list is built.
    target.mSocialSwitches = butterknife.internal.Utils.listOf(
        finder.findRequiredView(source, R.id.twitter_button, "field 'mSocialSwitches'"),
        finder.findRequiredView(source, R.id.facebook_button, "field 'mSocialSwitches'"),
        finder.findRequiredView(source, R.id.google_button, "field 'mSocialSwitches'"),
        finder.findRequiredView(source, R.id.linkedin_button, "field 'mSocialSwitches'"),
        finder.findRequiredView(source, R.id.chatter_button, "field 'mSocialSwitches'"));
    view = finder.findRequiredView(source, R.id.buttons_layout, "field 'mButtonsLayout'");
    target.mButtonsLayout = finder.castView(view, R.id.buttons_layout, "field 'mButtonsLayout'");
    // Only the two fields are cleared; the list and the views it held are left as they are.
    return () -> {
      target.mSocialSwitches = null;
      target.mButtonsLayout = null;
    };
  }
}
