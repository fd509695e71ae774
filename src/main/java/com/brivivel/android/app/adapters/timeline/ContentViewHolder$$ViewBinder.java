/*
 * Binds, with ButterKnife, the four content-row views on top of the header views that the parent
 * binder sets, and clears them again on unbind. bind lets the parent do its lookups first and
 * reuses the unbinder it returns. createUnbinder and InnerUnbinder extend the parent's, so
 * clearViews runs as a chain: the parent's fields are cleared first, then these four.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivivel.android.app.R;

/**
 * Binds the header of TimeLineHeaderViewHolder, then the buttons and the likes / comments count
 * declared in ContentViewHolder.
 */
public class ContentViewHolder$$ViewBinder<T extends ContentViewHolder> extends TimeLineHeaderViewHolder$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast holds only while the parent's bind builds its unbinder through createUnbinder,
    // which this class overrides.
    InnerUnbinder<T> unbinder = (InnerUnbinder<T>) super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id, so every
    // content layout must carry these four ids.
    view = finder.findRequiredView(source, R.id.like_button, "field 'likeButton'");
    target.likeButton = finder.castView(view, R.id.like_button, "field 'likeButton'");
    view = finder.findRequiredView(source, R.id.reply_button, "field 'replyButton'");
    target.replyButton = finder.castView(view, R.id.reply_button, "field 'replyButton'");
    view = finder.findRequiredView(source, R.id.more_button, "field 'moreButton'");
    // moreButton is kept as a plain View, so no cast is needed.
    target.moreButton = view;
    view = finder.findRequiredView(source, R.id.likes_comments_count, "field 'likesCommentsCountTV'");
    target.likesCommentsCountTV = finder.castView(view, R.id.likes_comments_count, "field 'likesCommentsCountTV'");
    return unbinder;
  }

  @Override
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ContentViewHolder> extends TimeLineHeaderViewHolder$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target) {
      super(target);
    }

    @Override
    protected void clearViews(T target) {
      // Parent fields first, then the four bound here.
      super.clearViews(target);
      target.likeButton = null;
      target.replyButton = null;
      target.moreButton = null;
      target.likesCommentsCountTV = null;
    }
  }
}
