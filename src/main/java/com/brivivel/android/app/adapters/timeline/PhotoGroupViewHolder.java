/*
 * Several photos of one author shown as one timeline row: the shared content row with a sideways
 * strip of the photos, each opening its details.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineDisplayGroup;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhoto;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.Utils;

/**
 * Row for a TimeLineDisplayGroup. It reuses the content row layout, hides both text views, and
 * replaces the single image with a sideways strip that is rebuilt on every bind, one square
 * ImageView per photo.
 */
public class PhotoGroupViewHolder extends ContentViewHolder {

    private final LinearLayout photosContainer;
    /**
     * Side of each square photo in pixels: 160 dp, converted once per holder.
     */
    private final int photoSize;

    public PhotoGroupViewHolder(BaseSocialContentAdapter adapter,
                                AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> helper, ViewGroup parent) {
        super(adapter, helper, createView(LayoutInflater.from(parent.getContext()), parent, false));
        photoSize = Utils.dipToPixels(itemView.getContext(), 160);
        itemView.findViewById(R.id.message_post_text).setVisibility(View.GONE);
        itemView.findViewById(R.id.photo_post_text).setVisibility(View.GONE);

        // The photos take the single image's place, in a strip that scrolls sideways.
        ViewGroup imageFrame = (ViewGroup) itemView.findViewById(R.id.image).getParent();
        // Removes the image and anything else in its parent, so that frame holds only the strip
        // afterwards.
        imageFrame.removeAllViews();
        HorizontalScrollView strip = new HorizontalScrollView(itemView.getContext());
        strip.setHorizontalScrollBarEnabled(false);
        photosContainer = new LinearLayout(itemView.getContext());
        photosContainer.setOrientation(LinearLayout.HORIZONTAL);
        strip.addView(photosContainer);
        imageFrame.addView(strip);
        // While the strip is dragged sideways the list's pull-to-refresh stays off.
        strip.setOnTouchListener(this::onStripTouch);
    }

    final boolean onStripTouch(View v, MotionEvent event) {
        // Masked actions are compared, so extra fingers going down or up count as ongoing. DOWN or
        // MOVE passes true; UP or CANCEL passes false, which lets pull-to-refresh work again.
        int action = event.getActionMasked();
        getBaseSocialContentAdapter().getSocialAdapterContainer().disableSwipeToRefresh(
                action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        // Returning false leaves the event to the scroll view, so the strip still scrolls.
        return false;
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        // A recycled holder still holds the previous group's images, so they are dropped before
        // the new ones are added.
        photosContainer.removeAllViews();
        for (TimeLinePhoto photo : ((TimeLineDisplayGroup) item).entry) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoSize, photoSize);
            // Every photo, the last one included, gets a 4 dp gap on its right.
            params.rightMargin = Utils.dipToPixels(context, 4);
            photosContainer.addView(imageView, params);
            // The url is looked up through PhotoGroupCallable under Utils.nullSafe, with null as
            // fallback. A photo without a url keeps an empty ImageView.
            String url = (String) Utils.nullSafe(PhotoGroupCallable.create(photo), null);
            if (url != null) {
                addSubscription(Utils.loadTimelineImageObservable(context, Uri.parse(url), imageView)
                        .subscribe(loaded -> { }, e -> timber.log.Timber.w(e, "can not load group photo")));
            }
            if (photo.id != null) {
                // The lambda captures this iteration's photo, so each image opens its own details.
                // Photos without an id get no listener.
                imageView.setOnClickListener(v -> openPhoto(photo));
            }
        }
    }

    final void openPhoto(TimeLinePhoto photo) {
        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                .switchContent(PostDetailsFragment.newInstance(photo.id, true, false));
    }

    /**
     * A group is edited as its first photo.
     */
    @Override
    protected EditMessageFragment createEditFragment(AbstractTimeLineContentItem post) {
        // Expects at least one photo with a non-null entry, since rev and attachments are read
        // from first.entry directly; only the title goes through nullSafe.
        TimeLinePhoto first = ((TimeLineDisplayGroup) post).entry.get(0);
        // Taken through PhotoUrlProvider, so a photo still being sent is edited with its local
        // image.
        String url = PhotoUrlProvider.getUrl(first);
        return EditMessageFragment.newInstance(url == null ? null : Uri.parse(url), first.id,
                first.entry.rev, Utils.nullSafe(() -> first.entry.attrs.title, null), first.entry.attachments);
    }

    /**
     * Where a photo's image is: its url, or the local image while it is being sent; null if none.
     */
    public static class PhotoUrlProvider {

        public static String getUrl(TimeLinePhoto photo) {
            // Order: a missing entry or attrs gives null; otherwise the remote url wins, then the
            // local image uri as text; with neither, the result is null.
            if (photo.entry == null || photo.entry.attrs == null) {
                return null;
            }
            if (photo.entry.attrs.url != null) {
                return photo.entry.attrs.url;
            }
            return photo.entry.attrs.localImageUri == null ? null : photo.entry.attrs.localImageUri.toString();
        }
    }
}
