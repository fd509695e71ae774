/*
 * Connects MapFeatureFragment's annotated fields and click handlers to the views of a given
 * source. bind stores each view on the target, narrowing it with castView where the field type
 * needs it, and attaches debounced click listeners to the map and list buttons. The returned
 * InnerUnbinder keeps those two button views, so that unbind can detach their listeners and then
 * null every bound field on the target.
 */
package com.brivivel.android.app.fragments.maps;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

public class MapFeatureFragment$$ViewBinder<T extends MapFeatureFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // bottomNavigationContainer is declared as a plain View, so it needs no castView step.
        view = finder.findRequiredView(source, R.id.bottom_navigation_container, "field 'bottomNavigationContainer'");
        target.bottomNavigationContainer = view;
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
        // The map button view is also kept on the unbinder so that its click listener can be
        // removed later.
        view = finder.findRequiredView(source, R.id.map_button, "field 'mMapButton' and method 'onMapClick'");
        target.mMapButton = finder.castView(view, R.id.map_button, "field 'mMapButton'");
        unbinder.mapButtonView = view;
        // Clicks go through DebouncingOnClickListener, whose doClick forwards to onMapClick. The
        // list button below is wired the same way to onListClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMapClick();
            }
        });
        view = finder.findRequiredView(source, R.id.list_button, "field 'mListButton' and method 'onListClick'");
        target.mListButton = finder.castView(view, R.id.list_button, "field 'mListButton'");
        unbinder.listButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onListClick();
            }
        });
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
        target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends MapFeatureFragment> implements Unbinder {
        /**
         * Stays non-null until the first unbind, and nulling it afterwards is what makes a second
         * unbind throw.
         */
        private T target;

        View mapButtonView;

        View listButtonView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind is rejected instead of being ignored.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.bottomNavigationContainer = null;
            target.mPager = null;
            // Listeners are removed through the saved views, because the target's button fields
            // are nulled right after.
            mapButtonView.setOnClickListener(null);
            target.mMapButton = null;
            listButtonView.setOnClickListener(null);
            target.mListButton = null;
            target.mProgressLayout = null;
        }
    }
}
