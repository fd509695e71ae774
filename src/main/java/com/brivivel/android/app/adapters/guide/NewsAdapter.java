/*
 * The news feature's list of RSS entries: the entry's first image (the feature's icon where it
 * has none), its title and its snippet.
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
import com.brivivel.android.app.model.rss.RssFeed;
import com.brivivel.android.app.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The entries are whatever swap last received, and each row is filled in getCustomView from the
 * entry at its position.
 */
public class NewsAdapter extends AbstractCustomViewAdapter<RssFeed.RssEntry> {

    private final Context context;
    private final int iconRes;
    /** Null until the first swap, and after a swap of null. */
    private List<RssFeed.RssEntry> items;

    public NewsAdapter(Context context, int iconRes) {
        this.context = context;
        this.iconRes = iconRes;
    }

    /**
     * Stores the given list itself rather than a copy, so the caller's later changes to it show up
     * at the next notify. Passing null empties the list, because getCount then returns 0.
     */
    public void swap(List<RssFeed.RssEntry> entries) {
        items = entries;
        notifyDataSetChanged();
    }

    public List<RssFeed.RssEntry> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public RssFeed.RssEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    protected View getCustomView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; each of its views is looked up again and overwritten
        // below, so nothing of the earlier entry remains.
        final View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_item_news, parent, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        final TextView snippetView = (TextView) view.findViewById(R.id.snippet);

        final RssFeed.RssEntry entry = getItem(position);
        Utils.setValueOrHide(entry.title, titleView);
        Utils.setValueOrHide(entry.contentSnippet, snippetView);
        // With no image URL, the pending Picasso load on this recycled image view is cancelled
        // first; otherwise an image requested for an earlier entry could still arrive and replace
        // the icon.
        if (TextUtils.isEmpty(entry.imageURL)) {
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageResource(iconRes);
        } else {
            // The feature's icon stands in both while the image loads and when loading fails, so
            // the row never shows an empty image.
            Picasso.with(context).load(entry.imageURL).placeholder(iconRes).error(iconRes).into(imageView);
        }
        return view;
    }
}
