/*
 * The section header that stays on top of a sectioned list (a letter, a company...): it shows the
 * title of the section of the row under it, and is pushed up by the next section's first row.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;

/**
 * The header view is the screen's own, put inside this layout (its title is the TextView with id
 * text_view, or else the first TextView in it).
 */
public class StickyHeaderLayout extends FrameLayout {

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called after each scroll or layout of the list. The header is hidden while the list is
     * empty or the row under the header is in no section.
     */
    public void doTheStickyThing(RecyclerView recyclerView, StickyHeaderSectionIndexer indexer) {
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The row under the header: the first whose bottom is below the list's top (the list's
        // top padding lies under the header too).
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            final View child = recyclerView.getChildAt(i);
            if (child.getBottom() > 0) {
                first = recyclerView.getChildAdapterPosition(child);
                break;
            }
        }
        final Object[] sections = indexer.getSections();
        final int section = first == RecyclerView.NO_POSITION ? -1 : indexer.getSectionForPosition(first);
        if (sections == null || section < 0 || section >= sections.length) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        final TextView title = findTitle(this);
        if (title != null) {
            title.setText(String.valueOf(sections[section]));
        }

        // The next section's first row, once it reaches the header, pushes the header up.
        float offset = 0;
        if (section + 1 < sections.length) {
            final View next = layoutManager.findViewByPosition(indexer.getPositionForSection(section + 1));
            if (next != null && next.getTop() < getHeight()) {
                offset = Math.min(0, next.getTop() - getHeight());
            }
        }
        setTranslationY(offset);
    }

    private static TextView findTitle(ViewGroup group) {
        final View titleView = group.findViewById(R.id.text_view);
        if (titleView instanceof TextView) {
            return (TextView) titleView;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            final View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                final TextView found = findTitle((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
