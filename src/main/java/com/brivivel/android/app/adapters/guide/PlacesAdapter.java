/*
 * Sectioned guide list of a map's places: the place name and its bookmark button.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.widget.controller.BookmarkController;

import java.util.List;

/**
 * The item list, the sections, the click listener and the bookmark flag all come from
 * BaseGuideSectionedAdapter; this class only inflates and fills the place row.
 */
public class PlacesAdapter extends BaseGuideSectionedAdapter<Place> {

    public PlacesAdapter(Context ctx, BookmarkController bookmarkController, List<Place> places) {
        super(ctx, bookmarkController);
        // setItems also builds the sections for the sticky header and fast scroller, so the
        // adapter is ready to use once it is constructed; a null list becomes an empty one.
        setItems(places);
    }

    @Override
    protected BaseGuideViewHolder onCreateItemViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_item_place, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseGuideViewHolder holder, int position) {
        final PlaceViewHolder viewHolder = (PlaceViewHolder) holder;
        final Place place = getItem(position);

        viewHolder.name.setText(place.name);

        // A listener set later reaches rows that are already shown through the
        // notifyDataSetChanged in setOnItemClickListener.
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> itemClickListener.call(place));
        }

        if (bookmarksEnabled) {
            // The callback redraws only this row, so the button picks up the new bookmark state
            // after a change.
            bookmarkController.bindBookmarkButton(place, viewHolder.bookmarkButton,
                    () -> notifyItemChanged(position));
        } else {
            // INVISIBLE keeps the button's space, so the names line up the same way whether
            // bookmarks are on or off.
            viewHolder.bookmarkButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up its views once per inflated row, so binding a row needs no further lookups.
     */
    static class PlaceViewHolder extends BaseGuideViewHolder {

        final TextView name;
        final ImageView bookmarkButton;

        PlaceViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            bookmarkButton = (ImageView) itemView.findViewById(R.id.bookmark_button);
        }
    }
}
