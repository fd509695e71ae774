// Stand-in for the futuremind RecyclerView fast scroller (not served by any registry): a strip
// beside a RecyclerView with a handle that follows the list's scrolling; dragging the handle
// scrolls the list and shows the section title (from a SectionTitleProvider adapter) in a bubble.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

public class FastScroller extends LinearLayout {
    private RecyclerView recyclerView;
    private View handle;
    private TextView bubble;
    /** True while the handle and bubble are this view's own (their visibility is ours). */
    private boolean ownViews;
    private int handleColor = Color.GRAY;
    private int bubbleColor = Color.GRAY;
    private boolean dragging;

    public FastScroller(Context context) {
        this(context, null);
    }

    /**
     * Custom layout attributes are only handed on to LinearLayout; this stub reads none of its
     * own, whereas the futuremind FastScroller takes its handle colour, bubble colour and bubble
     * text appearance from layout attributes.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handle only follows vertical scrolling here, while the library's scroller can also
        // work horizontally, following its orientation.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.END);
        float density = getResources().getDisplayMetrics().density;
        View plainHandle = new View(context);
        plainHandle.setLayoutParams(new LayoutParams((int) (8 * density), (int) (48 * density)));
        TextView plainBubble = new TextView(context);
        plainBubble.setTextColor(Color.WHITE);
        plainBubble.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
        plainBubble.setVisibility(INVISIBLE);
        setViews(plainHandle, plainBubble, true);
    }

    public void setHandleColor(int color) {
        handleColor = color;
        tint(handle, color);
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        tint(bubble, color);
    }

    public void setViewProvider(ScrollerViewProvider viewProvider) {
        setViews(viewProvider.provideHandleView(this), viewProvider.provideBubbleTextView(this), false);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (!dragging) {
                    int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                    moveTo(range <= 0 ? 0f : rv.computeVerticalScrollOffset() / (float) range);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN
                && (recyclerView == null || recyclerView.getAdapter() == null || event.getX() < handle.getLeft())) {
            // Only the handle's column starts a drag; other touches go to the views beneath.
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            dragging = true;
            float proportion = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
            moveTo(proportion);
            scrollTo(proportion);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (ownViews) {
                bubble.setVisibility(INVISIBLE);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void setViews(View newHandle, TextView newBubble, boolean own) {
        removeAllViews();
        handle = newHandle;
        bubble = newBubble;
        ownViews = own;
        addView(bubble);
        addView(handle);
        tint(handle, handleColor);
        tint(bubble, bubbleColor);
    }

    private void scrollTo(float proportion) {
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        int position = Math.min(count - 1, (int) (proportion * count));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        String title = recyclerView.getAdapter() instanceof SectionTitleProvider
                ? ((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(position) : null;
        bubble.setText(title);
        if (ownViews) {
            bubble.setVisibility(title == null || title.isEmpty() ? INVISIBLE : VISIBLE);
        }
    }

    private void moveTo(float proportion) {
        float handleY = proportion * (getHeight() - handle.getHeight());
        handle.setTranslationY(handleY);
        float bubbleY = handleY + handle.getHeight() - bubble.getHeight();
        bubble.setTranslationY(Math.max(0f, Math.min(bubbleY, getHeight() - bubble.getHeight())));
    }

    private static void tint(View view, int color) {
        Drawable background = view.getBackground();
        if (background == null || background instanceof ColorDrawable) {
            view.setBackgroundColor(color);
        } else {
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
