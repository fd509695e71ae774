/*
 * Binds TimeLineFragment to its layout: four pixel sizes, a color and a drawable are read through
 * the context's resources and theme, and seven required views are cast into fields. Clicks on the
 * post message layout and on the photo button go to sendMessage and sendPhoto. The Unbinder
 * returned clears only the seven view fields.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in TimeLineFragment (ButterKnife's generated form).
 */
public class TimeLineFragment$$ViewBinder<T extends TimeLineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    final android.content.res.Resources res = finder.getContext(source).getResources();
    final android.content.res.Resources.Theme theme = finder.getContext(source).getTheme();
    // Resource values are read before any view lookup, so they are set even when binding later
    // throws on an absent view.
    target.smallMargin = res.getDimensionPixelSize(R.dimen.small_margin);
    target.normalMargin = res.getDimensionPixelSize(R.dimen.normal_margin);
    target.mItemsMargin = res.getDimensionPixelSize(R.dimen.timeline_items_margin);
    target.avatarSize = res.getDimensionPixelSize(R.dimen.avatar_size);
    // Resolving with the theme yields a final color int, including for themed color resources.
    target.mSecondaryColor = butterknife.internal.Utils.getColor(res, theme, R.color.secondary_color);
    target.newItemsBg = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.new_items_background);
    // Each lookup throws if the layout lacks the id; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.new_items_button, "field 'mNewItemsButton'");
    target.mNewItemsButton = finder.castView(view, R.id.new_items_button, "field 'mNewItemsButton'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.post_message_layout, "field 'postMessageLayout'");
    target.postMessageLayout = finder.castView(view, R.id.post_message_layout, "field 'postMessageLayout'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.iv_photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.failed_posts_layout, "field 'mFailedPostsLayout'");
    target.mFailedPostsLayout = finder.castView(view, R.id.failed_posts_layout, "field 'mFailedPostsLayout'");
    // post_message_layout is both a field and a click target; this second lookup returns the same
    // view.
    view = finder.findRequiredView(source, R.id.post_message_layout, "method 'sendMessage'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    // post_photo_button has no field and is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.post_photo_button, "method 'sendPhoto'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendPhoto();
      }
    });
    // Margins, sizes, color and drawable keep their values, and the click listeners stay on their
    // views.
    return () -> {
      target.mSwipeRefreshLayout = null;
      target.mNewItemsButton = null;
      target.mProgressLayout = null;
      target.mRecyclerView = null;
      target.postMessageLayout = null;
      target.photo = null;
      target.mFailedPostsLayout = null;
    };
  }
}
