/*
 * Base of the app's list adapters (ListView): subclasses make and fill each row's view; a click
 * listener set here gets the item of the tapped row.
 */
package com.brivivel.android.app.adapters.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import rx.functions.Action1;

public abstract class AbstractCustomViewAdapter<T> extends BaseAdapter {

    private Action1<T> onItemClickListener;

    /**
     * Without a listener the rows take no clicks of their own, so a ListView item click listener
     * still works.
     */
    public void setOnItemClickListener(Action1<T> listener) {
        onItemClickListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = getCustomView(position, convertView, parent);
        final T item = getItem(position);
        if (onItemClickListener != null && item != null) {
            view.setOnClickListener(v -> onItemClickListener.call(item));
        }
        return view;
    }

    /**
     * The row's view for the position, reusing convertView where it fits.
     */
    protected abstract View getCustomView(int position, View convertView, ViewGroup parent);
}
