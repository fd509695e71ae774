/*
 * Finds the login card, sends its debounced clicks to the holder's onClick, and returns an
 * unbinder that removes that listener and drops the card reference. The unbinder may be used once.
 */
package com.brivivel.android.app.adapters.timeline;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brivivel.android.app.R;

/**
 * Wires the login card's click to TimelineLoginViewHolder.onClick.
 */
public class TimelineLoginViewHolder$$ViewBinder<T extends TimelineLoginViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.login_card, "method 'onClick'");
    // Kept in the unbinder, the only place from which unbind can reach the card.
    unbinder.loginCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TimelineLoginViewHolder> implements Unbinder {
    private T target;

    View loginCard;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      // The anonymous listener captured target, so removing it ends the card's hold on the holder.
      loginCard.setOnClickListener(null);
      loginCard = null;
    }
  }
}
