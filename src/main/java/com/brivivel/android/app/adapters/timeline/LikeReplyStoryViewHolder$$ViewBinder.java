/*
 * Binds a like / reply story row with ButterKnife. bind looks up five required views by id, reads
 * the avatar size from resources, and returns an unbinder that nulls those views. The unbinder
 * keeps the target only until unbind; a second unbind throws, and subclasses extend the clearing
 * through clearViews.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views and the avatar size declared in LikeReplyStoryViewHolder.
 */
public class LikeReplyStoryViewHolder$$ViewBinder<T extends LikeReplyStoryViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before the lookups. If a required view is missing, findRequiredView
    // throws and the fields already assigned stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentTextView'");
    target.mContentTextView = finder.castView(view, R.id.content_text, "field 'mContentTextView'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.time_text, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.user_image, "field 'userImageView'");
    target.userImageView = finder.castView(view, R.id.user_image, "field 'userImageView'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'commentTextView'");
    target.commentTextView = finder.castView(view, R.id.comment_text, "field 'commentTextView'");
    view = finder.findRequiredView(source, R.id.original_message_container, "field 'originalMessageContainer'");
    target.originalMessageContainer = finder.castView(view, R.id.original_message_container, "field 'originalMessageContainer'");
    // The size is read in pixels from the context of the bound source. Being a plain int, it is
    // not reset by unbind.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.iconSize = res.getDimensionPixelSize(R.dimen.avatar_size);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LikeReplyStoryViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Dropping the target releases the holder and marks the bindings as cleared for the check
      // above.
      target = null;
    }

    /**
     * Overridable so that a subclass can null its own fields after calling super.
     */
    protected void clearViews(T target) {
      target.mContentTextView = null;
      target.mTimeTextView = null;
      target.userImageView = null;
      target.commentTextView = null;
      target.originalMessageContainer = null;
    }
  }
}
