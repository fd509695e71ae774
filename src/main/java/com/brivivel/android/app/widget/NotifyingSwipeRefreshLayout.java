/*
 * A SwipeRefreshLayout that notifies its refresh listener also when refreshing is started from
 * code (setRefreshing(true)), not only when the user pulls.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class NotifyingSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener listener;

    public NotifyingSwipeRefreshLayout(Context context) {
        super(context);
    }

    public NotifyingSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.listener = listener;
    }

    /**
     * Starting a refresh that is not running yet calls the listener, as a pull does; stopping it
     * calls nothing.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        final boolean starts = refreshing && !isRefreshing();
        super.setRefreshing(refreshing);
        if (starts && listener != null) {
            listener.onRefresh();
        }
    }
}
