/*
 * Base of every timeline row: binds the row's views (ButterKnife), keeps the subscriptions the row
 * makes while bound, and drops them when it is bound again or recycled.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.brivivel.android.app.model.timeline.TimeLineItem;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class TimelineViewHolder extends RecyclerView.ViewHolder {

    protected final BaseSocialContentAdapter adapter;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public TimelineViewHolder(BaseSocialContentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Shows the item; the base drops what the previous bind subscribed to. Rows that bind from
     * something else than a TimeLineItem pass null.
     */
    protected void bindView(TimeLineItem item, Context context) {
        releaseResources();
    }

    public void releaseResources() {
        subscriptions.clear();
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public BaseSocialContentAdapter getBaseSocialContentAdapter() {
        return adapter;
    }

    /**
     * A new full-width frame, not attached, for a row inflated with attachToRoot: the frame
     * becomes the row's view.
     */
    public static ViewGroup wrapContainer(ViewGroup container) {
        FrameLayout frame = new FrameLayout(container.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }

    /**
     * A detached parent for a view that is then added to the given group.
     */
    public static ViewGroup getLayoutParent(ViewGroup group) {
        return wrapContainer(group);
    }
}
