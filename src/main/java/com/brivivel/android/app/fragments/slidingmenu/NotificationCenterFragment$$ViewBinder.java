/*
 * Binds four views of the notification center: the swipe-refresh container, the list, and the
 * empty-state image and view. Each is found by id, cast to its field's type and assigned; the
 * returned Unbinder nulls all four.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in NotificationCenterFragment (ButterKnife's generated form).
 */
public class NotificationCenterFragment$$ViewBinder<T extends NotificationCenterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // Views are looked up in this order, so a missing id throws at the first absent one and the
    // fields after it stay unset.
    view = finder.findRequiredView(source, R.id.list_swipe_refresh, "field 'mListSwipeRefresh'");
    target.mListSwipeRefresh = finder.castView(view, R.id.list_swipe_refresh, "field 'mListSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.no_notifications_image, "field 'mNoNotificationsImageView'");
    target.mNoNotificationsImageView = finder.castView(view, R.id.no_notifications_image, "field 'mNoNotificationsImageView'");
    view = finder.findRequiredView(source, R.id.no_notifications, "field 'mNoNotificationsView'");
    target.mNoNotificationsView = finder.castView(view, R.id.no_notifications, "field 'mNoNotificationsView'");
    // Clears only the four fields; the views are left as they are.
    return () -> {
      target.mListSwipeRefresh = null;
      target.mListView = null;
      target.mNoNotificationsImageView = null;
      target.mNoNotificationsView = null;
    };
  }
}
