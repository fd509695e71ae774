/*
 * Binds PostDetailsFragment to its inflated layout: each required view id is looked up in the
 * source and cast into its field, and three values are read from the context's resources and
 * theme. Two listeners forward send-button clicks to comment() and comment text changes to
 * onTextChanged. The returned Unbinder clears only the view fields. A missing id makes
 * findRequiredView throw, and the fields bound before it stay assigned.
 */
package com.brivivel.android.app.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in PostDetailsFragment (ButterKnife's generated form).
 */
public class PostDetailsFragment$$ViewBinder<T extends PostDetailsFragment> implements ViewBinder<T> {
  /**
   * target must expose all the listed fields, plus comment() and onTextChanged(CharSequence), to
   * this package.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // Resources and theme come from the source's context; the theme lets themed color and drawable
    // resources resolve.
    final android.content.res.Resources res = finder.getContext(source).getResources();
    final android.content.res.Resources.Theme theme = finder.getContext(source).getTheme();
    // The description string only names the field in the error thrown when the id is absent.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.add_comment_view, "field 'mAddCommentView'");
    target.mAddCommentView = finder.castView(view, R.id.add_comment_view, "field 'mAddCommentView'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'mProgressWheel'");
    target.mProgressWheel = finder.castView(view, R.id.progress_wheel, "field 'mProgressWheel'");
    view = finder.findRequiredView(source, R.id.retry_holder, "field 'mRetryHolder'");
    target.mRetryHolder = finder.castView(view, R.id.retry_holder, "field 'mRetryHolder'");
    view = finder.findRequiredView(source, R.id.hidden_layout, "field 'mHiddenLayout'");
    target.mHiddenLayout = finder.castView(view, R.id.hidden_layout, "field 'mHiddenLayout'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'pullToRefresh'");
    target.pullToRefresh = finder.castView(view, R.id.pull_to_refresh, "field 'pullToRefresh'");
    // comment_edit_text and send_button are looked up again further down to attach listeners; both
    // lookups give the same view.
    view = finder.findRequiredView(source, R.id.comment_edit_text, "field 'commentEditText'");
    target.commentEditText = finder.castView(view, R.id.comment_edit_text, "field 'commentEditText'");
    view = finder.findRequiredView(source, R.id.send_button, "field 'sendButton'");
    target.sendButton = finder.castView(view, R.id.send_button, "field 'sendButton'");
    view = finder.findRequiredView(source, R.id.like_button, "field 'likeButton'");
    target.likeButton = finder.castView(view, R.id.like_button, "field 'likeButton'");
    view = finder.findRequiredView(source, R.id.reply_button, "field 'replyButton'");
    target.replyButton = finder.castView(view, R.id.reply_button, "field 'replyButton'");
    view = finder.findRequiredView(source, R.id.more_button, "field 'moreButton'");
    target.moreButton = finder.castView(view, R.id.more_button, "field 'moreButton'");
    view = finder.findRequiredView(source, R.id.likes_comments_count, "field 'likesCommentsCountTV'");
    target.likesCommentsCountTV = finder.castView(view, R.id.likes_comments_count, "field 'likesCommentsCountTV'");
    view = finder.findRequiredView(source, R.id.likes_comments_header, "field 'likesCommentsHeader'");
    target.likesCommentsHeader = finder.castView(view, R.id.likes_comments_header, "field 'likesCommentsHeader'");
    view = finder.findRequiredView(source, R.id.likes_header, "field 'likesHeader'");
    target.likesHeader = finder.castView(view, R.id.likes_header, "field 'likesHeader'");
    view = finder.findRequiredView(source, R.id.see_all, "field 'seeAllTV'");
    target.seeAllTV = finder.castView(view, R.id.see_all, "field 'seeAllTV'");
    view = finder.findRequiredView(source, R.id.who_likes, "field 'whoLikesTV'");
    target.whoLikesTV = finder.castView(view, R.id.who_likes, "field 'whoLikesTV'");
    view = finder.findRequiredView(source, R.id.commented_this, "field 'commentedThisTV'");
    target.commentedThisTV = finder.castView(view, R.id.commented_this, "field 'commentedThisTV'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.message_post_text, "field 'messagePostTextView'");
    target.messagePostTextView = finder.castView(view, R.id.message_post_text, "field 'messagePostTextView'");
    view = finder.findRequiredView(source, R.id.photo_post_text, "field 'photoPostTextView'");
    target.photoPostTextView = finder.castView(view, R.id.photo_post_text, "field 'photoPostTextView'");
    view = finder.findRequiredView(source, R.id.badge_icon, "field 'badgeIcon'");
    target.badgeIcon = finder.castView(view, R.id.badge_icon, "field 'badgeIcon'");
    view = finder.findRequiredView(source, R.id.badge_name, "field 'badgeName'");
    target.badgeName = finder.castView(view, R.id.badge_name, "field 'badgeName'");
    view = finder.findRequiredView(source, R.id.badge_position_and_company, "field 'badgePositionAndCompany'");
    target.badgePositionAndCompany = finder.castView(view, R.id.badge_position_and_company, "field 'badgePositionAndCompany'");
    view = finder.findRequiredView(source, R.id.badge_layout, "field 'badgeLayout'");
    target.badgeLayout = finder.castView(view, R.id.badge_layout, "field 'badgeLayout'");
    // getDimensionPixelSize turns the dimension into whole pixels by rounding, and a nonzero size
    // never rounds to 0.
    target.badgeIconSize = res.getDimensionPixelSize(R.dimen.badge_icon_size);
    // Holds the send button tint for each view state; resolving through theme handles theme
    // attribute references.
    target.mSendButtonColorList = butterknife.internal.Utils.getColorStateList(res, theme, R.color.send_button_tint);
    // Resolved with the same theme as the tint above.
    target.sendDrawable = butterknife.internal.Utils.getDrawable(res, theme, R.drawable.ic_send);
    view = finder.findRequiredView(source, R.id.send_button, "method 'comment'");
    // DebouncingOnClickListener drops a click that arrives before the runnable posted by the
    // previous click has re-enabled clicks, so a double tap calls comment() once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    // Only onTextChanged forwards, passing just the new text; TextWatcher requires the other two
    // callbacks, and they do nothing.
    view = finder.findRequiredView(source, R.id.comment_edit_text, "method 'onTextChanged'");
    ((android.widget.TextView) view).addTextChangedListener(new android.text.TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Called on every change, whether typed or set from code.
        target.onTextChanged(p0);
      }
      @Override
      public void afterTextChanged(android.text.Editable p0) {
      }
    });
    // Clears the 26 view fields. badgeIconSize, mSendButtonColorList and sendDrawable keep their
    // values, and both listeners stay attached to their views.
    return () -> {
      target.mListView = null;
      target.mAddCommentView = null;
      target.mImageView = null;
      target.mProgressBar = null;
      target.mProgressWheel = null;
      target.mRetryHolder = null;
      target.mHiddenLayout = null;
      target.pullToRefresh = null;
      target.commentEditText = null;
      target.sendButton = null;
      target.likeButton = null;
      target.replyButton = null;
      target.moreButton = null;
      target.likesCommentsCountTV = null;
      target.likesCommentsHeader = null;
      target.likesHeader = null;
      target.seeAllTV = null;
      target.whoLikesTV = null;
      target.commentedThisTV = null;
      target.time = null;
      target.messagePostTextView = null;
      target.photoPostTextView = null;
      target.badgeIcon = null;
      target.badgeName = null;
      target.badgePositionAndCompany = null;
      target.badgeLayout = null;
    };
  }
}
