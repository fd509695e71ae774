/*
 * Binds exhibitor rows for a sectioned guide list: the company name and booth, each through
 * Utils.setValueOrHide, a logo loaded by Picasso into a circular target, an optional click handler
 * and a bookmark button. List storage, sections, the click listener and the bookmark switch come
 * from BaseGuideSectionedAdapter. This class only creates and fills item rows and answers section
 * titles for fast scrolling.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.squareup.picasso.Picasso;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ExhibitorsAdapter extends BaseGuideSectionedAdapter<Exhibitor>
        implements SectionTitleProvider {

    public ExhibitorsAdapter(Context ctx, BookmarkController bookmarkController) {
        super(ctx, bookmarkController);
    }

    /**
     * Convenience form that builds the adapter and loads the list in one step.
     */
    public ExhibitorsAdapter(Context ctx, BookmarkController bookmarkController, List<Exhibitor> exhibitors) {
        this(ctx, bookmarkController);
        setItems(exhibitors);
    }

    @Override
    public ExhibitorViewHolder onCreateItemViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_item_exhibitor, parent, false);
        return new ExhibitorViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseGuideViewHolder holder, int position) {
        // Holders of any other type are left untouched by this method.
        if (holder instanceof ExhibitorViewHolder) {
            ExhibitorViewHolder viewHolder = (ExhibitorViewHolder) holder;
            final Exhibitor exhibitor = items.get(position);

            Utils.setValueOrHide(exhibitor.company, viewHolder.name);
            Utils.setValueOrHide(exhibitor.booth, viewHolder.booth);

            // getLogoUrl dereferences exhibitor.logo directly, so here it is reached only through
            // Utils.nullSafe.
            final String logoUrl = Utils.nullSafe(() -> getLogoUrl(exhibitor));
            // The placeholder shows while the image loads, and the same drawable replaces a failed
            // load.
            Picasso.with(context)
                    .load(logoUrl)
                    .placeholder(R.drawable.wide_guide_placeholder)
                    .error(R.drawable.wide_guide_placeholder)
                    .into(new GuideCircleIconTarget(viewHolder.photoImageView));

            if (itemClickListener != null) {
                // The click passes the exhibitor captured when the row was bound.
                viewHolder.itemView.setOnClickListener(v -> itemClickListener.call(exhibitor));
            }

            if (bookmarksEnabled) {
                // The callback rebinds only this row; with bookmarks off, INVISIBLE keeps the
                // button's space so the row layout does not shift.
                bookmarkController.bindBookmarkButton(exhibitor, viewHolder.bookmarkButton,
                        () -> notifyItemChanged(position));
            } else {
                viewHolder.bookmarkButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    static String getLogoUrl(Exhibitor exhibitor) {
        return exhibitor.logo.getURL();
    }

    @Override
    public String getSectionTitle(int position) {
        // Returns null when there are no sections or the position maps to a negative section
        // index; otherwise it returns the title at that index.
        if (getSections() == null || getSectionForPosition(position) < 0) {
            return null;
        }

        return getSections()[getSectionForPosition(position)];
    }

    @SuppressWarnings("WeakerAccess")
    public static class ExhibitorViewHolder extends BaseGuideViewHolder {

        @BindView(R.id.photo_image_view)
        RoundedImageView photoImageView;

        @BindView(R.id.bookmark_button)
        ImageView bookmarkButton;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.booth)
        TextView booth;

        public ExhibitorViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
