/*
 * Looks up the schedule list and the empty-state group in the source and stores them in the
 * fragment's mRecyclerView and mEmpty; a missing required view makes the lookup throw. The
 * returned Unbinder sets both fields back to null.
 */
package com.brivivel.android.app.fragments.schedule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the views, resources and listeners declared in MyScheduleFragment (ButterKnife's generated form).
 */
public class MyScheduleFragment$$ViewBinder<T extends MyScheduleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_schedule, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_schedule, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.vgroup_empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.vgroup_empty, "field 'mEmpty'");
    // Only the two fields are cleared; the views themselves are left as they are.
    return () -> {
      target.mRecyclerView = null;
      target.mEmpty = null;
    };
  }
}
