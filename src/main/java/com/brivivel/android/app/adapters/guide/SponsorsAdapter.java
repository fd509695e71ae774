/*
 * Binds sponsor rows for a sectioned guide list: a logo loaded by Picasso into a circular target,
 * the company name, an optional level label, a click handler and a bookmark button. The level
 * shows only when the adapter-wide showLevel switch is on and the sponsor has a processed level.
 * List storage, sections and listeners come from BaseGuideSectionedAdapter, and this class adds
 * only item rows and section titles.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Sponsor;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.squareup.picasso.Picasso;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SponsorsAdapter extends BaseGuideSectionedAdapter<Sponsor>
        implements SectionTitleProvider {

    /**
     * Defaults to true; setShowLevel does not notify the adapter, so a change shows only as rows
     * are next bound.
     */
    private boolean showLevel = true;

    public SponsorsAdapter(Context ctx, BookmarkController bookmarkController) {
        super(ctx, bookmarkController);
    }

    public SponsorsAdapter(Context ctx, BookmarkController bookmarkController, List<Sponsor> exhibitors) {
        this(ctx, bookmarkController);
        setItems(exhibitors);
    }

    public void setShowLevel(boolean showLevel) {
        this.showLevel = showLevel;
    }

    @Override
    protected BaseGuideViewHolder onCreateItemViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_item_sponsor, parent, false);
        return new SponsorsViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(BaseGuideViewHolder holder, int position) {
        if (holder instanceof SponsorsViewHolder) {
            final SponsorsViewHolder viewHolder = (SponsorsViewHolder) holder;

            final Sponsor item = getItem(position);
            // getLogoUrl dereferences logo directly, so it is reached only through Utils.nullSafe.
            final String logoUrl = Utils.nullSafe(() -> getLogoUrl(item));
            Picasso.with(context)
                    .load(logoUrl)
                    .placeholder(R.drawable.wide_guide_placeholder)
                    .error(R.drawable.wide_guide_placeholder)
                    .into(new GuideCircleIconTarget(viewHolder.photoImageView));

            // Set directly, so an empty company leaves the text view visible but blank.
            viewHolder.sponsorTextView.setText(item.company);

            viewHolder.levelTextView.setText(item.processedLevel);
            // Visible only when both hold; for example showLevel true with an empty processedLevel
            // gives GONE.
            viewHolder.levelTextView.setVisibility(showLevel && !TextUtils
                    .isEmpty(item.processedLevel) ? View.VISIBLE : View.GONE);

            if (itemClickListener != null) {
                // The item is looked up again by position at click time.
                viewHolder.itemView.setOnClickListener(v -> itemClickListener.call(getItem(position)));
            }

            if (bookmarksEnabled) {
                // The callback rebinds only this row; with bookmarks off, INVISIBLE keeps the
                // button's space in the layout.
                bookmarkController.bindBookmarkButton(item, viewHolder.bookmarksButton,
                        () -> notifyItemChanged(position));
            } else {
                viewHolder.bookmarksButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    static String getLogoUrl(Sponsor exhibitor) {
        return exhibitor.logo.getURL();
    }

    @Override
    public String getSectionTitle(int position) {
        // Returns null when there are no sections or the position maps to a negative section
        // index.
        if (getSections() == null || getSectionForPosition(position) < 0) {
            return null;
        }

        return getSections()[getSectionForPosition(position)];
    }

    @SuppressWarnings("WeakerAccess")
    public static class SponsorsViewHolder extends BaseGuideViewHolder {

        @BindView(R.id.photo_image_view)
        RoundedImageView photoImageView;

        @BindView(R.id.bookmark_button)
        ImageView bookmarksButton;

        @BindView(R.id.name)
        TextView sponsorTextView;

        @BindView(R.id.level)
        TextView levelTextView;

        public SponsorsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
