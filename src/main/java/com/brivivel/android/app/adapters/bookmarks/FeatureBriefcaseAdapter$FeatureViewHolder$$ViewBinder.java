/*
 * With Butter Knife, bind() looks up each required view in source by id, casts it and stores it in
 * the target holder, then loads the count background using the context's theme. The unbinder it
 * returns clears the three view fields once. createUnbinder can be overridden to supply a
 * different unbinder.
 */
package com.brivivel.android.app.adapters.bookmarks;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds FeatureViewHolder fields to the views of adapter_item_feature_briefcases by resource id,
 * and loads its count background drawable.
 */
public class FeatureBriefcaseAdapter$FeatureViewHolder$$ViewBinder<T extends FeatureBriefcaseAdapter.FeatureViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the given field description when the row layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.feature_icon, "field 'featureIcon'");
        target.featureIcon = finder.castView(view, R.id.feature_icon, "field 'featureIcon'");
        view = finder.findRequiredView(source, R.id.feature_name, "field 'featureName'");
        target.featureName = finder.castView(view, R.id.feature_name, "field 'featureName'");
        view = finder.findRequiredView(source, R.id.briefcases_count, "field 'briefcasesCount'");
        target.briefcasesCount = finder.castView(view, R.id.briefcases_count, "field 'briefcasesCount'");
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The theme is passed so that theme attributes used by the drawable resolve for this
        // context.
        target.countBackground = Utils.getDrawable(res, theme, R.drawable.count_background);
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * The drawable is a resource, not a view, and is left in place.
     */
    protected static class InnerUnbinder<T extends FeatureBriefcaseAdapter.FeatureViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the target has already been released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            // Dropping the target stops the unbinder from keeping the holder alive.
            target = null;
        }

        protected void unbindFields(T target) {
            target.featureIcon = null;
            target.featureName = null;
            target.briefcasesCount = null;
        }
    }
}
