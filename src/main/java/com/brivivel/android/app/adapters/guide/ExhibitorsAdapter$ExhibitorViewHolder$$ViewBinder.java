/*
 * Attaches each of an ExhibitorViewHolder's four view fields to the child view under the given
 * source that has the matching resource id, and returns an unbinder that later sets those same
 * fields back to null. bind has to run before the unbinder exists, and that unbinder keeps its
 * hold on the target until its unbind is called once.
 */
package com.brivivel.android.app.adapters.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds ExhibitorViewHolder fields to the views of adapter_item_exhibitor by resource id.
 */
public class ExhibitorsAdapter$ExhibitorViewHolder$$ViewBinder<T extends ExhibitorsAdapter.ExhibitorViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the layout has no view with this id, and the description
        // string names the field in that error, so a row layout that lacks any of these views
        // fails at bind time.
        view = finder.findRequiredView(source, R.id.photo_image_view, "field 'photoImageView'");
        target.photoImageView = finder.castView(view, R.id.photo_image_view, "field 'photoImageView'");
        view = finder.findRequiredView(source, R.id.bookmark_button, "field 'bookmarkButton'");
        target.bookmarkButton = finder.castView(view, R.id.bookmark_button, "field 'bookmarkButton'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.booth, "field 'booth'");
        target.booth = finder.castView(view, R.id.booth, "field 'booth'");
        return unbinder;
    }

    /**
     * A subclass can override this to return an unbinder that also clears fields of its own.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ExhibitorsAdapter.ExhibitorViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The first unbind sets target to null, so a second call lands here and throws instead
            // of clearing the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        protected void unbindFields(T target) {
            target.photoImageView = null;
            target.bookmarkButton = null;
            target.name = null;
            target.booth = null;
        }
    }
}
