/*
 * The post a like / comment story is about, shown inside the story row: author, time and text.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentEntry;
import com.brivivel.android.app.model.timeline.TimeLinePostContentEntry;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.MentionsHelper;

public class AttachedPostViewHolder extends TimeLineHeaderViewHolder {

    protected final TextView textView;
    protected final ImageView imageView;

    /**
     * @param storyView the story row this one is shown in
     * @param container where in the story row it is added
     */
    public AttachedPostViewHolder(BaseSocialContentAdapter adapter,
                                  AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> helper,
                                  View storyView, ViewGroup container) {
        super(adapter, helper, inflateInto(container));
        textView = (TextView) itemView.findViewById(R.id.message_post_text);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        imageView.setVisibility(View.GONE);
    }

    static View inflateInto(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter_item_attached_content, container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void bindView(AbstractTimeLineContentEntry entry, Context context) {
        super.bindView(entry, context);
        TimeLinePostContentEntry post = (TimeLinePostContentEntry) entry;
        textView.setText(MentionsHelper.markMentions(post.attrs == null ? null : post.attrs.text,
                post.attachments, context));
    }
}
