/*
 * Shows the rows of a RecyclerView adapter in a ListView (the tag picker merges such sections into
 * one list): each row is created and bound by the wrapped adapter, and its view holder is kept in
 * the row's tag for reuse.
 */
package com.brivivel.android.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;

public class AdapterAdapter extends AbstractCustomViewAdapter<Object> {

    /**
     * A wrapped adapter that can name the item of a row; the item is what a click on the row
     * reports.
     */
    public interface ItemProvider<T> {
        T getItem(int position);
    }

    private final RecyclerView.Adapter adapter;

    /**
     * The wrapped adapter makes the rows with its own context, so the context is not kept.
     */
    public AdapterAdapter(Context context, RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return adapter.getItemCount();
    }

    /**
     * Null where the wrapped adapter cannot name its items (or the row is a header).
     */
    @Override
    public Object getItem(int position) {
        return adapter instanceof ItemProvider ? ((ItemProvider) adapter).getItem(position) : null;
    }

    /**
     * A recycled row is reused only if it was made for the same view type of the wrapped adapter.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected View getCustomView(int position, View convertView, ViewGroup parent) {
        final int viewType = adapter.getItemViewType(position);
        RecyclerView.ViewHolder holder = convertView == null ? null
                : (RecyclerView.ViewHolder) convertView.getTag();
        if (holder == null || holder.getItemViewType() != viewType) {
            holder = adapter.createViewHolder(parent, viewType);
            holder.itemView.setTag(holder);
        }
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
