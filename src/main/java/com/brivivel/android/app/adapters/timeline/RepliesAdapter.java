/*
 * The comments under a post or photo on its details screen: author avatar and name, text and
 * time. The avatar and the text report taps to the screen.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a ListView from its own copy of the replies. Each getView sets every field and both
 * listeners again, so a recycled row never shows or reports an earlier reply.
 */
public class RepliesAdapter extends BaseAdapter {

    /**
     * Taps on a comment's avatar (open the author) and on its text (the comment's menu).
     */
    public interface ReplyActionListener {
        void onIconClicked(int position, TimelineDetails.Reply data);

        void onTextClicked(int position, TimelineDetails.Reply data);
    }

    private final Context context;
    private final ReplyActionListener listener;
    private final int avatarSize;
    /**
     * Never null: both the constructor and swap store a new list, which is empty when given null.
     */
    private List<TimelineDetails.Reply> replies;

    public RepliesAdapter(Context context, List<TimelineDetails.Reply> replies, ReplyActionListener listener) {
        this.context = context;
        this.listener = listener;
        // Copied, so later changes to the caller's list cannot change what getCount reported to
        // the list view.
        this.replies = new ArrayList<>(Utils.emptyIfNull(replies));
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.avatar_size);
    }

    public void swap(List<TimelineDetails.Reply> replies) {
        this.replies = new ArrayList<>(Utils.emptyIfNull(replies));
        // Tells the list to query the count and the rows again once the new list is in place.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public TimelineDetails.Reply getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a reply across a swap.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; everything below overwrites what it showed.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_item_reply, parent, false);
        TimelineDetails.Reply reply = getItem(position);

        ImageView icon = (ImageView) view.findViewById(R.id.reply_icon);
        TextView name = (TextView) view.findViewById(R.id.reply_name);
        TextView text = (TextView) view.findViewById(R.id.reply_text);
        TextView time = (TextView) view.findViewById(R.id.reply_time);

        // Name and avatar need both an owner and its badge. Without either, the name is hidden and
        // a placeholder is drawn, so no avatar from a recycled row remains.
        if (reply.owner != null && reply.owner.badge != null) {
            Utils.setValueOrHide(reply.owner.badge.attrs == null ? null : reply.owner.badge.attrs.name, name);
            AvatarUtils.loadAvatarForBadge(context, reply.owner.badge, icon, avatarSize);
        } else {
            name.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.avatar_placeholder);
        }
        text.setText(reply.text);
        // A reply with no creation time gives null; otherwise the text is the relative time from
        // createdAt's millis.
        Utils.setValueOrHide(reply.createdAt == null ? null
                : Utils.getRelativeTimeSpanString(reply.createdAt.getTime(), context).toString(), time);

        // Set on every call, so the position and reply passed on belong to this row and not to the
        // one the view showed before.
        icon.setOnClickListener(v -> listener.onIconClicked(position, reply));
        view.findViewById(R.id.reply_body).setOnClickListener(v -> listener.onTextClicked(position, reply));
        return view;
    }
}
