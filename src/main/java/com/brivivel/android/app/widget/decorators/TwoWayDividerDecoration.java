/*
 * A RecyclerView decoration with two dividers: one between rows of the same kind, another where
 * the kind of row changes (a section header and its rows).
 */
package com.brivivel.android.app.widget.decorators;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TwoWayDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable sectionDivider;
    private final Drawable itemDivider;
    private final int height;

    /**
     * @param sectionDivider drawn under a row followed by a row of another view type
     * @param itemDivider    drawn under a row followed by a row of the same view type
     * @param height         the dividers' height in pixels
     */
    public TwoWayDividerDecoration(Drawable sectionDivider, Drawable itemDivider, int height) {
        this.sectionDivider = sectionDivider;
        this.itemDivider = itemDivider;
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerUnder(view, parent) != null ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final Drawable divider = dividerUnder(child, parent);
            if (divider == null) {
                continue;
            }
            final int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }

    /**
     * Null under the last row (and a row no longer in the adapter).
     */
    private Drawable dividerUnder(View view, RecyclerView parent) {
        final RecyclerView.Adapter adapter = parent.getAdapter();
        final int position = parent.getChildAdapterPosition(view);
        if (adapter == null || position == RecyclerView.NO_POSITION || position + 1 >= adapter.getItemCount()) {
            return null;
        }
        return adapter.getItemViewType(position) == adapter.getItemViewType(position + 1)
                ? itemDivider : sectionDivider;
    }
}
