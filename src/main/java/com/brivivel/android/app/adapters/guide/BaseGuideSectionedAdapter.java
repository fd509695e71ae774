/*
 * Base of the guide lists (speakers, sponsors, exhibitors, places): the items, their sections
 * (runs of items with the same first letter) for the sticky header and the fast-scroll bubble, the
 * row click listener and the bookmark switch.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivivel.android.app.adapters.AdapterAdapter;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.utils.StickyHeaderSectionIndexer;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;

public abstract class BaseGuideSectionedAdapter<T extends SearchableItem>
        extends RecyclerView.Adapter<BaseGuideViewHolder>
        implements StickyHeaderSectionIndexer, AdapterAdapter.ItemProvider<T> {

    protected final Context context;
    protected final BookmarkController bookmarkController;
    protected List<T> items = Collections.emptyList();
    protected Action1<T> itemClickListener;
    protected boolean bookmarksEnabled = true;

    private String[] sections = new String[0];
    /** Section of each position, and the first position of each section. */
    private int[] sectionOfPosition = new int[0];
    private int[] sectionStarts = new int[0];

    public BaseGuideSectionedAdapter(Context context, BookmarkController bookmarkController) {
        this.context = context;
        this.bookmarkController = bookmarkController;
    }

    protected abstract BaseGuideViewHolder onCreateItemViewHolder(ViewGroup parent);

    protected abstract void onBindItemViewHolder(BaseGuideViewHolder holder, int position);

    /**
     * A null list shows nothing.
     */
    public void setItems(List<T> items) {
        this.items = items != null ? items : Collections.emptyList();
        buildSections();
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(Action1<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
        notifyDataSetChanged();
    }

    public void setShowBookmarkIcon(boolean show) {
        bookmarksEnabled = show;
        notifyDataSetChanged();
    }

    @Override
    public BaseGuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseGuideViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String[] getSections() {
        return sections;
    }

    /**
     * -1 for a position outside the list.
     */
    @Override
    public int getSectionForPosition(int position) {
        return position >= 0 && position < sectionOfPosition.length ? sectionOfPosition[position] : -1;
    }

    @Override
    public int getPositionForSection(int section) {
        if (sectionStarts.length == 0) {
            return 0;
        }
        return sectionStarts[Math.max(0, Math.min(section, sectionStarts.length - 1))];
    }

    /**
     * The section an item belongs to: the upper-case first letter of its searchable text, or "#".
     */
    protected String getSectionName(T item) {
        final String text = item.getSearchableText();
        if (text == null || text.isEmpty() || !Character.isLetter(text.charAt(0))) {
            return "#";
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /**
     * The items keep their order; a new section starts wherever the name changes.
     */
    private void buildSections() {
        final List<String> names = new ArrayList<>();
        final List<Integer> starts = new ArrayList<>();
        sectionOfPosition = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            final String name = getSectionName(items.get(i));
            if (names.isEmpty() || !names.get(names.size() - 1).equals(name)) {
                names.add(name);
                starts.add(i);
            }
            sectionOfPosition[i] = names.size() - 1;
        }
        sections = names.toArray(new String[names.size()]);
        sectionStarts = new int[starts.size()];
        for (int i = 0; i < sectionStarts.length; i++) {
            sectionStarts[i] = starts.get(i);
        }
    }
}
