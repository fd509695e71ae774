/*
 * A text post of the timeline: the shared content row (author, time, counts, buttons) with the
 * post's text, its mentions marked.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.fragments.create_post.EditMessageFragment;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.MentionsHelper;
import com.brivivel.android.app.utils.Utils;

/**
 * Adds the post text and the hidden banner to ContentViewHolder. The photo parts of the row are
 * switched off once in the constructor, since bindView never touches them again.
 */
public class PostViewHolder extends ContentViewHolder {

    TextView messagePostTextView;
    View hiddenLayout;

    public PostViewHolder(BaseSocialContentAdapter adapter,
                          AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> helper, ViewGroup parent) {
        // false: the row is inflated for the list, not wrapped for the details screen.
        super(adapter, helper, createView(parent, false));
        messagePostTextView = (TextView) itemView.findViewById(R.id.message_post_text);
        hiddenLayout = itemView.findViewById(R.id.hidden_layout);
        // A post has no photo: its frame (image, progress, retry) and caption stay hidden.
        ((View) itemView.findViewById(R.id.image).getParent()).setVisibility(View.GONE);
        itemView.findViewById(R.id.photo_post_text).setVisibility(View.GONE);
        // Without this movement method, clickable spans in the marked text would not react to
        // taps.
        messagePostTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The post row, inflated for the given list (isDetail: into a wrapper that is returned).
     */
    public static View createView(ViewGroup container, boolean isDetail) {
        return createView(LayoutInflater.from(container.getContext()), container, isDetail);
    }

    @Override
    public void bindView(TimeLineItem item, Context context) {
        super.bindView(item, context);
        // The item must be a content item whose content is a TimeLinePostContentEntry; any other
        // pairing throws ClassCastException here.
        TimeLinePostContentEntry entry = (TimeLinePostContentEntry) ((AbstractTimeLineContentItem) item).getContent();
        // A post without attrs hands null text on to markMentions, together with its attachments.
        String text = entry.attrs == null ? null : entry.attrs.text;
        messagePostTextView.setText(MentionsHelper.markMentions(text, entry.attachments, context));
        // The banner is set on every bind, so a reused row never keeps the state of the post it
        // showed before.
        hiddenLayout.setVisibility(Utils.nullSafe(() -> entry.hidden.status, false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected EditMessageFragment createEditFragment(AbstractTimeLineContentItem post) {
        // The editor gets null as its first argument, then the post's id and rev, the current text
        // (null without attrs) and the attachments, so it opens on what the post holds now.
        TimeLinePostContentEntry entry = (TimeLinePostContentEntry) post.getContent();
        return EditMessageFragment.newInstance(null, post.id, entry.rev,
                entry.attrs == null ? null : entry.attrs.text, entry.attachments);
    }
}
