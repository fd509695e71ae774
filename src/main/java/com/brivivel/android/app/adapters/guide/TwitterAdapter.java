/*
 * The Twitter feature's list of tweets: the author's picture and name, the tweet's text and how
 * long ago it was sent.
 */
package com.brivivel.android.app.adapters.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.adapters.base.AbstractCustomViewAdapter;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

import twitter4j.Status;

/**
 * Rows are built in getCustomView from the tweet at each position, and each row's id is the
 * tweet's own id.
 */
public class TwitterAdapter extends AbstractCustomViewAdapter<Status> {

    private final Context context;
    private List<Status> tweets;

    public TwitterAdapter(Context context, List<Status> tweets) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem need no null check.
        this.tweets = tweets != null ? tweets : Collections.emptyList();
    }

    /**
     * Null shows no tweets.
     */
    public void swap(List<Status> tweets) {
        this.tweets = tweets != null ? tweets : Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Status getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The tweet id serves as the row id; together with hasStableIds, a tweet keeps the same
        // row id when swap reorders the list or adds newer tweets ahead of it.
        return getItem(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    protected View getCustomView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_item_tweet, parent, false);
        final ImageView photoImageView = (ImageView) view.findViewById(R.id.photo_image_view);
        final TextView nameView = (TextView) view.findViewById(R.id.name);
        final TextView textView = (TextView) view.findViewById(R.id.text);
        final TextView timeView = (TextView) view.findViewById(R.id.time);

        final Status status = getItem(position);
        // A missing user or an empty profile URL both become null. Picasso throws when given an
        // empty path, but when given null it makes no request and shows the placeholder.
        final String imageUrl = status.getUser() != null
                && !TextUtils.isEmpty(status.getUser().getProfileImageURL())
                ? status.getUser().getProfileImageURL() : null;
        // The same placeholder covers loading, failure and a missing URL, so a row without an
        // avatar looks the same whichever of these applies.
        Picasso.with(context).load(imageUrl).placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder).into(photoImageView);
        // A tweet with no user gets null, which leaves the name view empty.
        nameView.setText(status.getUser() != null ? status.getUser().getName() : null);
        textView.setText(status.getText());
        // Without a creation time the time view is set to GONE and its space is freed; when the
        // row is recycled for a tweet that has a time, it is made visible again.
        if (status.getCreatedAt() != null) {
            timeView.setText(Utils.getRelativeTimeSpanString(status.getCreatedAt().getTime(), context));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        return view;
    }
}
