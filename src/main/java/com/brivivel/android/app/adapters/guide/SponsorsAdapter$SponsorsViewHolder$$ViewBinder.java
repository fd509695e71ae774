/*
 * Attaches each of a SponsorsViewHolder's four view fields to the child view under the source that
 * has the matching resource id, and returns an unbinder that later clears those fields. The
 * unbinder keeps the target until its single unbind call.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds SponsorsViewHolder fields to the views of adapter_item_sponsor by resource id.
 */
public class SponsorsAdapter$SponsorsViewHolder$$ViewBinder<T extends SponsorsAdapter.SponsorsViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photoImageView'");
        target.photoImageView = finder.castView(view, R.id.photo_image_view, "field 'photoImageView'");
        // Field names and ids differ here: bookmarksButton takes bookmark_button and
        // sponsorTextView takes name. Renaming either the field or the id means changing the id,
        // the field and the description string together.
        view = finder.findRequiredView(source, R.id.bookmark_button, "field 'bookmarksButton'");
        target.bookmarksButton = finder.castView(view, R.id.bookmark_button, "field 'bookmarksButton'");
        view = finder.findRequiredView(source, R.id.name, "field 'sponsorTextView'");
        target.sponsorTextView = finder.castView(view, R.id.name, "field 'sponsorTextView'");
        // findRequiredView throws when the row layout has no view with this id, and the error
        // message names the field.
        view = finder.findRequiredView(source, R.id.level, "field 'levelTextView'");
        target.levelTextView = finder.castView(view, R.id.level, "field 'levelTextView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SponsorsAdapter.SponsorsViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind nulls target after its first run, so a repeated call throws here rather than
            // clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * Only the holder's references are cleared; the views themselves stay as they are.
         */
        protected void unbindFields(T target) {
            target.photoImageView = null;
            target.bookmarksButton = null;
            target.sponsorTextView = null;
            target.levelTextView = null;
        }
    }
}
