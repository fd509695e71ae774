/*
 * Binds speaker rows for a sectioned guide list: the full name, a position-and-company line, an
 * avatar and a bookmark button. The static bindSpeakerView does the field filling so that code
 * outside this adapter can reuse it. The adapter passes its own avatar helper, while the public
 * overload passes null and takes the plain per-speaker avatar path. List storage, sections and the
 * shared listeners come from BaseGuideSectionedAdapter.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SpeakersAdapter extends BaseGuideSectionedAdapter<Speaker>
        implements SectionTitleProvider {

    public SpeakersAdapter(Context ctx, BookmarkController bookmarkController) {
        super(ctx, bookmarkController);
    }

    /**
     * Convenience form that builds the adapter and loads the list in one step.
     */
    public SpeakersAdapter(Context ctx, BookmarkController bookmarkController, List<Speaker> speakers) {
        this(ctx, bookmarkController);
        setItems(speakers);
    }

    @Override
    public BaseGuideViewHolder onCreateItemViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_item_speaker, parent, false);
        return new SpeakerViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseGuideViewHolder holder, int position) {
        // Holders of any other type are left untouched by this method.
        if (holder instanceof SpeakerViewHolder) {
            final SpeakerViewHolder viewHolder = (SpeakerViewHolder) holder;
            final Speaker speaker = getItem(position);

            // Passing mAvatarHelper sends the avatar through the helper branch of bindSpeakerView.
            bindSpeakerView(viewHolder, speaker, context, bookmarkController,
                    () -> notifyItemChanged(position),
                    mAvatarHelper);
            // This runs after bindSpeakerView, so the visibility set here wins over anything the
            // bookmark binding set.
            viewHolder.bookmarksButton.setVisibility(bookmarksEnabled ? View.VISIBLE : View.INVISIBLE);

            if (itemClickListener != null) {
                // The item is looked up again by position when the row is clicked, not captured at
                // bind time.
                holder.itemView.setOnClickListener(v -> itemClickListener.call(getItem(position)));
            }
        }
    }

    /**
     * Entry for callers outside this adapter; the null helper selects
     * AvatarUtils.loadAvatarForSpeaker.
     */
    public static void bindSpeakerView(SpeakerViewHolder viewHolder, final Speaker s,
                                       Context context, BookmarkController bookmarkController,
                                       rx.functions.Action0 bookmarkCallback) {
        bindSpeakerView(viewHolder, s, context, bookmarkController, bookmarkCallback, null);
    }

    private static void bindSpeakerView(SpeakerViewHolder viewHolder, final Speaker s,
                                        Context context, BookmarkController bookmarkController,
                                        rx.functions.Action0 bookmarkCallback,
                                        AvatarUtils.AvatarHoldersHelper<SpeakerViewHolder> mAvatarHolderHelper) {
        // trim removes the gap when one part is empty; for example a first name "Ana" with an
        // empty last name gives "Ana " and then "Ana".
        Utils.setValueOrHide(String.format("%s %s", s.firstName, s.lastName).trim(), viewHolder.name);

        // Covers four cases: neither value hides the line, only one shows that value alone, and
        // both are combined through the position_at_company string, position first.
        if (TextUtils.isEmpty(s.company) && TextUtils.isEmpty(s.position)) {
            viewHolder.positionAndCompany.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(s.company)) {
                viewHolder.positionAndCompany.setText(s.position);

            } else if (TextUtils.isEmpty(s.position)) {
                viewHolder.positionAndCompany.setText(s.company);

            } else {
                viewHolder.positionAndCompany.setText(Utils.fixSpanColor(Utils.getText(context,
                        R.string.position_at_company, s.position, s.company)));

            }
            // Made visible again because a recycled row may have been set to GONE.
            viewHolder.positionAndCompany.setVisibility(View.VISIBLE);
        }

        // getPhotoUrl dereferences speaker.photo directly, so it is called through Utils.nullSafe
        // with null as the second argument.
        final String avatarUrl = Utils.nullSafe(() -> getPhotoUrl(s), null);

        // With a helper, a drawable is built for this holder and passed to loadAvatarOrDefault
        // together with the URL; without one, the speaker and size go straight to
        // loadAvatarForSpeaker.
        if (mAvatarHolderHelper != null) {
            final BitmapDrawable bitmapDrawable = mAvatarHolderHelper.getAvatarDrawable(
                    context, viewHolder, viewHolder.photoImageView, s,
                    viewHolder.dAvatarSize);
            AvatarUtils.loadAvatarOrDefault(context, avatarUrl, viewHolder.photoImageView, bitmapDrawable);
        } else {
            AvatarUtils.loadAvatarForSpeaker(context, s, viewHolder.photoImageView,
                    viewHolder.dAvatarSize);
        }

        // The button is always bound here; adapter rows decide its visibility afterwards.
        bookmarkController
                .bindBookmarkButton(s, viewHolder.bookmarksButton, bookmarkCallback);

    }

    static String getPhotoUrl(Speaker speaker) {
        return speaker.photo.getURL();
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

    /**
     * One helper per adapter instance, shared by every row it binds.
     */
    private final AvatarUtils.AvatarHoldersHelper<SpeakerViewHolder> mAvatarHelper =
            new AvatarUtils.AvatarHoldersHelper<>();

    @SuppressWarnings("WeakerAccess")
    public static class SpeakerViewHolder extends BaseGuideViewHolder {

        @BindView(R.id.photo_image_view)
        RoundedImageView photoImageView;

        @BindView(R.id.bookmark_button)
        ImageView bookmarksButton;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.position_and_company)
        TextView positionAndCompany;

        /**
         * The pixel size of margin_large serves as the avatar size for both loading paths.
         */
        @BindDimen(R.dimen.margin_large)
        int dAvatarSize;

        public SpeakerViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
