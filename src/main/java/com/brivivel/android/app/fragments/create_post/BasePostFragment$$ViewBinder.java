/*
 * Binds each view field of a post fragment to the view with the matching id in the layout, and
 * reads the maximum message length from the integer resources into that fragment. It also makes a
 * debounced click on the photo view call the fragment's image-click handler. bind returns an
 * unbinder that keeps the photo view, so a later unbind can detach that listener and null out
 * every bound field. unbind may run only once; a second call throws. The LinkedIn checkbox is
 * looked up twice: once on its own and once as the third item of the social checkbox list.
 */
package com.brivivel.android.app.fragments.create_post;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

public class BasePostFragment$$ViewBinder<T extends BasePostFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first so the photo view can be stored in it as soon as that view is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.new_photo_image_view, "field 'mPhotoImageView' and method 'onImageClick'");
    target.mPhotoImageView = finder.castView(view, R.id.new_photo_image_view, "field 'mPhotoImageView'");
    // Kept on the unbinder because clearViews nulls the target's field and still has to reach this
    // view to remove its listener.
    unbinder.photoView = view;
    // The butterknife debouncing listener drops a click that arrives while an earlier click on the
    // same pass is still pending, so a double tap opens the photo screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.message_edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.message_edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.chars_left_text_view, "field 'mCharLeftTextView'");
    target.mCharLeftTextView = finder.castView(view, R.id.chars_left_text_view, "field 'mCharLeftTextView'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.delete_image, "field 'deleteImage'");
    target.deleteImage = view;
    view = finder.findRequiredView(source, R.id.linked_in_checkbox, "field 'linkedinCheckbox'");
    target.linkedinCheckbox = finder.castView(view, R.id.linked_in_checkbox, "field 'linkedinCheckbox'");
    // List order is twitter, facebook, linkedin, chatter; the linkedin entry is the same view
    // already stored in linkedinCheckbox.
    target.mSocialCheckboxes = Utils.listOf(
        finder.findRequiredView(source, R.id.twitter_checkbox, "field 'mSocialCheckboxes'"), 
        finder.findRequiredView(source, R.id.facebook_checkbox, "field 'mSocialCheckboxes'"), 
        finder.findRequiredView(source, R.id.linked_in_checkbox, "field 'mSocialCheckboxes'"), 
        finder.findRequiredView(source, R.id.chatter_checkbox, "field 'mSocialCheckboxes'"));
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Comes from resources rather than the layout; updateCharsLeft needs it set before the first
    // text change arrives.
    target.MAX_SYMBOLS_COUNT = res.getInteger(R.integer.max_message_length);
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own InnerUnbinder subclass with extra
   * views to clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.brivivel.android.app.fragments.create_post.BasePostFragment> implements Unbinder {
    private T target;

    View photoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a second call fails here rather than
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      photoView.setOnClickListener(null);
      target.mPhotoImageView = null;
      target.mEditText = null;
      target.mCharLeftTextView = null;
      target.mProgressLayout = null;
      target.deleteImage = null;
      target.linkedinCheckbox = null;
      target.mSocialCheckboxes = null;
    }
  }
}
