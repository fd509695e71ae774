/*
 * Binds SendMessageFragment's listeners on top of what the BasePostFragment binder binds: the four
 * social checkboxes all call socialButtonChanged with the toggled button and its new checked
 * state, and the delete-image view calls onDeleteImageClick on click. No fields are set here, so
 * the returned Unbinder only undoes the parent binding.
 */
package com.brivivel.android.app.fragments.create_post;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in SendMessageFragment (ButterKnife's generated form).
 */
public class SendMessageFragment$$ViewBinder<T extends SendMessageFragment> extends BasePostFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The parent binder runs first and its Unbinder is kept, because this binder's Unbinder has to
    // delegate to it.
    final Unbinder parent = super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.twitter_checkbox, "method 'socialButtonChanged'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener((p0, p1) -> target.socialButtonChanged(finder.castParam(p0, "onCheckedChanged", 0, "socialButtonChanged", 0), p1));
    view = finder.findRequiredView(source, R.id.facebook_checkbox, "method 'socialButtonChanged'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener((p0, p1) -> target.socialButtonChanged(finder.castParam(p0, "onCheckedChanged", 0, "socialButtonChanged", 0), p1));
    view = finder.findRequiredView(source, R.id.linked_in_checkbox, "method 'socialButtonChanged'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener((p0, p1) -> target.socialButtonChanged(finder.castParam(p0, "onCheckedChanged", 0, "socialButtonChanged", 0), p1));
    view = finder.findRequiredView(source, R.id.chatter_checkbox, "method 'socialButtonChanged'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener((p0, p1) -> target.socialButtonChanged(finder.castParam(p0, "onCheckedChanged", 0, "socialButtonChanged", 0), p1));
    view = finder.findRequiredView(source, R.id.delete_image, "method 'onDeleteImageClick'");
    // The debouncing listener ignores further clicks until the main thread has run once after the
    // first, so a fast double tap calls onDeleteImageClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteImageClick();
      }
    });
    return () -> {
      parent.unbind();
    };
  }
}
