/*
 * The rows of a single-choice dialog (the people list's sort order): one checkable text line per
 * value, the selected one checked; a tap reports the row's index.
 */
package com.brivivel.android.app.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Each value becomes one checkable row whose text comes from textFunc. The checked row is fixed
 * when the adapter is built, so showing another choice takes a new adapter.
 */
public class SingleChoiceTextViewAdapter<T> extends RecyclerView.Adapter<SingleChoiceTextViewAdapter.ViewHolder> {

    private final List<T> values;
    private final Func1<T, String> textFunc;
    private final Action1<Integer> clickAction;
    private final int selectedIndex;

    /**
     * selectedIndex -1 checks no row.
     */
    public SingleChoiceTextViewAdapter(List<T> values, Func1<T, String> textFunc,
                                       Action1<Integer> clickAction, int selectedIndex) {
        this.values = values;
        this.textFunc = textFunc;
        this.clickAction = clickAction;
        this.selectedIndex = selectedIndex;
    }

    public T getItem(int position) {
        return values.get(position);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform's single-choice row layout holds a CheckedTextView with the id text1.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(textFunc.call(getItem(position)));
        // Only the row whose index equals selectedIndex is checked; -1 matches no row.
        holder.textView.setChecked(position == selectedIndex);
        // The position is read at tap time rather than bind time. During a layout change it can be
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(v -> clickAction.call(holder.getAdapterPosition()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final CheckedTextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
