// Stand-in for CommonsWare's cwac-merge MergeAdapter (not served by any registry): one ListAdapter
// showing, in the order added, single views (one row each, not enabled) and the rows of other
// adapters (enabled as their adapter says). Data-set changes of the pieces are passed on.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
    /** Each piece is a View (one row) or a ListAdapter. */
    private final List<Object> pieces = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addView(View view) {
        pieces.add(view);
        notifyDataSetChanged();
    }

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Object piece : pieces) {
            count += sizeOf(piece);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object piece = pieceAt(position);
        return piece instanceof View ? piece : ((ListAdapter) piece).getItem(localPosition(position));
    }

    @Override
    public long getItemId(int position) {
        Object piece = pieceAt(position);
        return piece instanceof View ? position : ((ListAdapter) piece).getItemId(localPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object piece = pieceAt(position);
        return piece instanceof View ? (View) piece
                : ((ListAdapter) piece).getView(localPosition(position), convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (Object piece : pieces) {
            if (piece instanceof ListAdapter) {
                count += ((ListAdapter) piece).getViewTypeCount();
            }
        }
        return Math.max(count, 1);
    }

    /** Added views are never recycled; each adapter's types are shifted past the earlier ones. */
    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        int rest = position;
        for (Object piece : pieces) {
            int size = sizeOf(piece);
            if (rest < size) {
                if (piece instanceof View) {
                    return AdapterView.ITEM_VIEW_TYPE_IGNORE;
                }
                int type = ((ListAdapter) piece).getItemViewType(rest);
                return type < 0 ? type : offset + type;
            }
            rest -= size;
            if (piece instanceof ListAdapter) {
                offset += ((ListAdapter) piece).getViewTypeCount();
            }
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Object piece = pieceAt(position);
        return !(piece instanceof View) && ((ListAdapter) piece).isEnabled(localPosition(position));
    }

    private static int sizeOf(Object piece) {
        return piece instanceof View ? 1 : ((ListAdapter) piece).getCount();
    }

    private Object pieceAt(int position) {
        int rest = position;
        for (Object piece : pieces) {
            int size = sizeOf(piece);
            if (rest < size) {
                return piece;
            }
            rest -= size;
        }
        // In this stub a position past the last row throws here, so getItem, getItemId, getView
        // and isEnabled fail on it; cwac-merge's MergeAdapter instead returns null, -1, null and
        // false for such a position.
        throw new IndexOutOfBoundsException("position " + position);
    }

    private int localPosition(int position) {
        int rest = position;
        for (Object piece : pieces) {
            int size = sizeOf(piece);
            if (rest < size) {
                return rest;
            }
            rest -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }
}
