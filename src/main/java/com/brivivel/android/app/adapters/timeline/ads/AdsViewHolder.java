/*
 * A sponsor ad in the timeline: its title and text with its image, or a strip of images for a
 * gallery ad. An ad with a link opens it.
 */
package com.brivivel.android.app.adapters.timeline.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.TimelineViewHolder;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Gallery or single image is fixed by the entry type given at construction, not by the ad's
 * content. Each bind resets title, text, images and click, so a reused holder shows only the
 * current ad.
 */
public class AdsViewHolder extends TimelineViewHolder {

    private final TimeLineItem.EntryType entryType;
    protected final TextView titleView;
    protected final TextView textView;
    protected final ImageView imageView;
    protected final View galleryScroll;
    protected final LinearLayout galleryView;

    public AdsViewHolder(BaseSocialContentAdapter adapter,
                         AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> helper,
                         ViewGroup parent, TimeLineItem.EntryType entryType) {
        super(adapter, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_ads, parent, false));
        this.entryType = entryType;
        titleView = (TextView) itemView.findViewById(R.id.ads_title);
        textView = (TextView) itemView.findViewById(R.id.ads_text);
        imageView = (ImageView) itemView.findViewById(R.id.ads_image);
        galleryScroll = itemView.findViewById(R.id.ads_gallery_scroll);
        galleryView = (LinearLayout) itemView.findViewById(R.id.ads_gallery);
    }

    @Override
    protected void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        // The item must be an Advertisement, or the cast throws.
        Advertisement ad = (Advertisement) item;
        Utils.setValueOrHide(ad.title, titleView);
        Utils.setValueOrHide(ad.text, textView);

        // A gallery holder hides the single image and shows its own strip; any other holder hides
        // the strip.
        boolean gallery = entryType == TimeLineItem.EntryType.SPONSOR_ADS_GALLERY;
        galleryScroll.setVisibility(gallery ? View.VISIBLE : View.GONE);
        // Cleared on every bind; otherwise a rebound gallery would append a second set of
        // thumbnails.
        galleryView.removeAllViews();
        if (gallery) {
            imageView.setVisibility(View.GONE);
            // Thumbnails are 120 dp squares, 4 dp apart, cropped to fill.
            int size = Utils.dipToPixels(context, 120);
            // A null image list gives an empty strip.
            for (String url : Utils.emptyIfNull(ad.images)) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = Utils.dipToPixels(context, 4);
                galleryView.addView(image, params);
                Picasso.with(context).load(url).into(image);
            }
        } else if (TextUtils.isEmpty(ad.image)) {
            // No image URL, null or empty, hides the image view rather than leaving the previous
            // ad's picture in it.
            imageView.setVisibility(View.GONE);
        } else {
            // Made visible again, since an earlier bind of this holder may have hidden it.
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(ad.image).into(imageView);
        }

        // Without a link, the listener is set to null, so a tap on a reused row does not open the
        // previous ad's link.
        itemView.setOnClickListener(TextUtils.isEmpty(ad.link) ? null : v -> openLink(context, ad.link));
    }

    final void openLink(Context context, String link) {
        try {
            // The link is handed to the system as a view intent.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // When no app can handle the link, the failure is logged and the tap does nothing.
            timber.log.Timber.w(e, "no browser for %s", link);
        }
    }
}
