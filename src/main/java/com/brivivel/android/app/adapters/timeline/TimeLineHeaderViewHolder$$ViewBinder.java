/*
 * Looks up the six header views of a TimeLineHeaderViewHolder by id, stores them in its fields,
 * and returns an unbinder that sets those fields back to null. bind must run first. The unbinder
 * works once, and a second unbind throws.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Binds the header views declared in TimeLineHeaderViewHolder (author badge and time).
 */
public class TimeLineHeaderViewHolder$$ViewBinder<T extends TimeLineHeaderViewHolder> implements ViewBinder<T> {
  /**
   * Each lookup fails with its description when the id is absent from source, and castView checks
   * the view's type before the view is stored.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.attendee_description_layout, "field 'attendeeDescriptionLayout'");
    // Both layouts, this one and badgeLayout, are kept as plain Views, without a cast.
    target.attendeeDescriptionLayout = view;
    view = finder.findRequiredView(source, R.id.badge_name, "field 'badgeName'");
    target.badgeName = finder.castView(view, R.id.badge_name, "field 'badgeName'");
    view = finder.findRequiredView(source, R.id.badge_position_and_company, "field 'badgePositionAndCompany'");
    target.badgePositionAndCompany = finder.castView(view, R.id.badge_position_and_company, "field 'badgePositionAndCompany'");
    view = finder.findRequiredView(source, R.id.badge_icon, "field 'badgeIcon'");
    target.badgeIcon = finder.castView(view, R.id.badge_icon, "field 'badgeIcon'");
    view = finder.findRequiredView(source, R.id.badge_layout, "field 'badgeLayout'");
    target.badgeLayout = view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TimeLineHeaderViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // An unbinder clears only once; a second call ends here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Dropping the target means the unbinder no longer keeps the holder reachable, even while
      // the unbinder itself is still held.
      target = null;
    }

    /**
     * Overridable, so a subclass can clear fields of its own as well.
     */
    protected void clearViews(T target) {
      target.attendeeDescriptionLayout = null;
      target.badgeName = null;
      target.badgePositionAndCompany = null;
      target.badgeIcon = null;
      target.badgeLayout = null;
      target.time = null;
    }
  }
}
