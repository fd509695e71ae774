/*
 * Fills the four view fields of a SpeakersAdapter.SpeakerViewHolder from its item view by resource
 * id, reads the avatar size from the margin_large dimension, and returns an unbinder that later
 * nulls those views. bind must run before unbind, and an unbinder works only once, because a
 * second unbind throws IllegalStateException.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SpeakersAdapter$SpeakerViewHolder$$ViewBinder<T extends SpeakersAdapter.SpeakerViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder holds the target so the views set below can be cleared later.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when source has no view with this id, naming the field in the
        // message; castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.position_and_company, "field 'positionAndCompany'");
        target.positionAndCompany = finder.castView(view, R.id.position_and_company, "field 'positionAndCompany'");
        view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photoImageView'");
        target.photoImageView = finder.castView(view, R.id.photo_image_view, "field 'photoImageView'");
        view = finder.findRequiredView(source, R.id.bookmark_button, "field 'bookmarksButton'");
        target.bookmarksButton = finder.castView(view, R.id.bookmark_button, "field 'bookmarksButton'");
        // The size is read through the source's context, and getDimensionPixelSize rounds it to
        // whole pixels.
        target.dAvatarSize = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.margin_large);
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SpeakersAdapter.SpeakerViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after the first call, so this guard rejects a repeated unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Only view references are cleared; dAvatarSize is a primitive and keeps its value.
         */
        protected void unbindFields(T target) {
            target.name = null;
            target.positionAndCompany = null;
            target.photoImageView = null;
            target.bookmarksButton = null;
        }
    }
}
