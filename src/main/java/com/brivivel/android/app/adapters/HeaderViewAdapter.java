/*
 * Puts fixed header views above the rows of another RecyclerView adapter (the timeline under its
 * event header): positions after the headers, changes and view callbacks go to the wrapped
 * adapter, shifted by the number of headers.
 */
package com.brivivel.android.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions below headers.size() are header views; every later position p is row p minus the
 * header count in the wrapped adapter. The header list is copied, so the caller adding to its own
 * list later does not add headers here.
 */
public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of the headers: one each, below every type the wrapped adapter may use. */
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

    private final List<View> headers;
    private final RecyclerView.Adapter adapter;

    public HeaderViewAdapter(List<View> headers, RecyclerView.Adapter adapter) {
        this.headers = new ArrayList<>(headers);
        this.adapter = adapter;
        // Ids are stable only if the wrapped adapter's ids are. RecyclerView refuses this call
        // once observers are registered, so it has to run in the constructor.
        setHasStableIds(adapter.hasStableIds());
        // Each change in the wrapped adapter is reported again, shifted past the headers; with one
        // header, an insert at wrapped position 0 becomes an insert at position 1.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView only ever moves one item at a time.
                notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
            }
        });
    }

    private boolean isHeader(int position) {
        return position < headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Each header gets its own type. With two headers, position 1 has type Integer.MIN_VALUE +
        // 1, and position 2 asks the wrapped adapter for its row 0.
        return isHeader(position) ? HEADER_VIEW_TYPE + position : adapter.getItemViewType(position - headers.size());
    }

    @Override
    public long getItemId(int position) {
        // Header ids count up from Long.MIN_VALUE; the second header's id is Long.MIN_VALUE + 1.
        return isHeader(position) ? Long.MIN_VALUE + position : adapter.getItemId(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The range check turns a header type back into the header index; every other type is
        // created by the wrapped adapter.
        if (viewType >= HEADER_VIEW_TYPE && viewType < HEADER_VIEW_TYPE + headers.size()) {
            final View header = headers.get(viewType - HEADER_VIEW_TYPE);
            // A header view can have one parent only.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // A header without layout params gets full width and its own height.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new HeaderViewHolder(header);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header views come filled in, so only the wrapped rows are bound, at their shifted
        // position.
        if (!isHeader(position)) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Header holders were not made by the wrapped adapter, so they are not passed to it; the
        // same holds for the two attach and detach callbacks below.
        if (!(holder instanceof HeaderViewHolder)) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // A header holder answers false, and the wrapped adapter is not asked.
        return !(holder instanceof HeaderViewHolder) && adapter.onFailedToRecycleView(holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HeaderViewHolder)) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof HeaderViewHolder)) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attaching and detaching the RecyclerView are passed on unchanged, since the wrapped
        // adapter sees the same view.
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
            // The one header view is never handed to a second holder.
            setIsRecyclable(false);
        }
    }
}
