/*
 * A photo of the timeline: the shared content row (author, time, counts, buttons) with the photo,
 * its loading progress or a retry, and its caption.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.PostDetailsFragment;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePhotoContentEntry;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressWheel;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Row for one photo. bindView fills the caption, the hidden overlay and the click targets.
 * loadImage then drives the progress wheel, the image and the retry holder, and onImageError and
 * the retry click keep these three in step.
 */
public class PhotoViewHolder extends ContentViewHolder {

    /**
     * Package-private, non-final views, found once by id in the constructor.
     */
    ImageView imageView;
    ProgressWheel progressWheel;
    View retryHolder;
    View hiddenLayout;
    TextView photoPostTextView;

    public PhotoViewHolder(BaseSocialContentAdapter adapter,
                           AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> helper, ViewGroup parent) {
        super(adapter, helper, createView(parent, false));
        imageView = (ImageView) itemView.findViewById(R.id.image);
        progressWheel = (ProgressWheel) itemView.findViewById(R.id.progress_wheel);
        retryHolder = itemView.findViewById(R.id.retry_holder);
        hiddenLayout = itemView.findViewById(R.id.hidden_layout);
        photoPostTextView = (TextView) itemView.findViewById(R.id.photo_post_text);
        // A photo shows its caption below the image, not the post text above it.
        itemView.findViewById(R.id.message_post_text).setVisibility(View.GONE);
        // Makes clickable spans in the caption respond to taps.
        photoPostTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The photo row, inflated for the given list (isDetail: into a wrapper that is returned).
     */
    public static View createView(ViewGroup container, boolean isDetail) {
        // Delegates to the inflater overload, using the container's own inflater.
        return createView(LayoutInflater.from(container.getContext()), container, isDetail);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        AbstractTimeLineContentItem content = (AbstractTimeLineContentItem) item;
        // The item must be a content item whose content is a TimeLinePhotoContentEntry, or these
        // casts throw ClassCastException.
        TimeLinePhotoContentEntry entry = (TimeLinePhotoContentEntry) content.getContent();

        CharSequence caption = MentionsHelper.markMentions(entry.attrs == null ? null : entry.attrs.title,
                entry.attachments, context);
        photoPostTextView.setVisibility(TextUtils.isEmpty(caption) ? View.GONE : View.VISIBLE);
        photoPostTextView.setText(caption);

        // Missing hidden info reads as not hidden through the false fallback. The overlay is set
        // both ways, so a reused row loses an old overlay.
        boolean hidden = Utils.nullSafe(() -> entry.hidden.status, false);
        hiddenLayout.setVisibility(hidden ? View.VISIBLE : View.GONE);

        // A photo being sent from this device has only its local image.
        String url = Utils.nullSafe(() -> entry.attrs.url, null);
        // Remote url first, the local image uri otherwise. With neither, imageUri is null and
        // loadImage only clears the row.
        Uri imageUri = url != null ? Uri.parse(url) : Utils.nullSafe(() -> entry.attrs.localImageUri, null);
        // The listener is set even when it is null, so a recycled row never opens the previous
        // item; items without an id open nothing.
        imageView.setOnClickListener(content.id == null ? null : v -> openDetails(content));
        // Retry reloads the same uri that was captured at bind time.
        retryHolder.setOnClickListener(v -> loadImage(context, imageUri));
        loadImage(context, imageUri);
    }

    final void loadImage(Context context, Uri imageUri) {
        // Resets the retry holder and the image before each attempt, so a retry starts from the
        // same state as a fresh bind.
        retryHolder.setVisibility(View.GONE);
        imageView.setImageDrawable(null);
        if (imageUri == null) {
            return;
        }
        // Two subscriptions run side by side: one feeds load progress into the wheel, the other
        // loads the image. Both observe on the main thread because they touch views. Progress
        // errors are only logged, while image errors go to onImageError.
        progressWheel.setVisibility(View.VISIBLE);
        addSubscription(BaseBrivivelApplication.getApp(context)
                .getImageLoadingProgress(imageUri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProgressAction.create(progressWheel), e -> timber.log.Timber.w(e, "no photo progress")));
        addSubscription(Utils.loadTimelineImageObservable(context, imageUri, imageView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> progressWheel.setVisibility(View.GONE), e -> onImageError(e)));
    }

    final void onImageError(Throwable error) {
        timber.log.Timber.w(error, "can not load timeline photo");
        // Hides the wheel and shows the retry holder, whose click calls loadImage again.
        progressWheel.setVisibility(View.GONE);
        retryHolder.setVisibility(View.VISIBLE);
    }

    final void openDetails(AbstractTimeLineContentItem content) {
        getBaseSocialContentAdapter().getSocialAdapterContainer().getBaseActivity()
                .switchContent(PostDetailsFragment.newInstance(content.id, true, false));
    }

    @Override
    protected EditMessageFragment createEditFragment(AbstractTimeLineContentItem post) {
        // Only the remote url is passed, so a photo that has just a local image opens the editor
        // with a null image Uri.
        TimeLinePhotoContentEntry entry = (TimeLinePhotoContentEntry) post.getContent();
        String url = Utils.nullSafe(() -> entry.attrs.url, null);
        return EditMessageFragment.newInstance(url == null ? null : Uri.parse(url), post.id, entry.rev,
                Utils.nullSafe(() -> entry.attrs.title, null), entry.attachments);
    }
}
