/*
 * A RecyclerView decoration that draws a divider under each row but the last.
 */
package com.brivivel.android.app.widget.decorators;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The bottom offset makes room for the divider under every row except the adapter's last item, so
 * no divider trails the list.
 */
public class BottomItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public BottomItemDividerDecoration(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent, state) ? 0 : height());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            // The divider starts below the child's bottom margin and adds its translationY, so it
            // moves with a row during item animations instead of staying at the row's laid-out
            // place.
            final int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin
                    + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height());
            divider.draw(c);
        }
    }

    private int height() {
        // A drawable with no intrinsic height, such as a ColorDrawable, returns -1 and would get
        // no space; the floor turns that into a 1 pixel line.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
