/*
 * The photo a like / comment story is about, shown inside the story row: author, time, caption
 * and the photo.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;

/**
 * Binds a photo story's attachment into the card that AttachedPostViewHolder.inflateInto adds: the
 * header the parent binds, then the caption and the photo.
 */
public class AttachedPhotoViewHolder extends TimeLineHeaderViewHolder {

    protected final TextView textView;
    protected final ImageView imageView;

    /**
     * @param storyView the story row this one is shown in
     * @param container where in the story row it is added
     */
    public AttachedPhotoViewHolder(BaseSocialContentAdapter adapter,
                                   AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> helper,
                                   View storyView, ViewGroup container) {
        // The card is inflated and added to the container before the super constructor runs, so
        // itemView is already that card when the fields below are looked up. Unlike the post
        // story, the image is left visible here.
        super(adapter, helper, AttachedPostViewHolder.inflateInto(container));
        textView = (TextView) itemView.findViewById(R.id.message_post_text);
        imageView = (ImageView) itemView.findViewById(R.id.image);
    }

    @Override
    public void bindView(AbstractTimeLineContentEntry entry, Context context) {
        super.bindView(entry, context);
        TimeLinePhotoContentEntry photo = (TimeLinePhotoContentEntry) entry;
        // The title is read through Utils.nullSafe with null as fallback, and its mentions are
        // then marked against the photo's attachments.
        CharSequence caption = MentionsHelper.markMentions(Utils.nullSafe(() -> photo.attrs.title, null),
                photo.attachments, context);
        // TextUtils.isEmpty is true for null and for zero-length text, so a photo without a
        // caption collapses the text view.
        textView.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
        textView.setText(caption);
        // Cleared first so a reused row never keeps the previous story's photo, including when
        // this entry has no url.
        imageView.setImageDrawable(null);
        String url = Utils.nullSafe(() -> photo.attrs.url, null);
        if (url != null) {
            // The success callback is empty, and a failed load is only logged.
            addSubscription(Utils.loadTimelineImageObservable(context, Uri.parse(url), imageView)
                    .subscribe(loaded -> { }, e -> timber.log.Timber.w(e, "can not load story photo")));
        }
    }
}
