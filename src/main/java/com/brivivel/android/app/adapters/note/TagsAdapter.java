/*
 * Makes and fills the row that shows a note's tag (the session, speaker, company, place or person
 * the note is about).
 */
package com.brivivel.android.app.adapters.note;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivivel.android.app.R;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.briefcase.notes.ObjectTag;
import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.brivivel.android.app.model.features.items.Exhibitor;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.Session;
import com.brivivel.android.app.model.features.items.Speaker;
import com.brivivel.android.app.model.features.items.Sponsor;

/**
 * Holds only static helpers; the private constructor stops it from being instantiated.
 */
public final class TagsAdapter {

    private TagsAdapter() {
    }

    /**
     * The row is inflated for the container but not added to it.
     */
    public static TagViewHolder createTagHolder(Context context, ViewGroup container) {
        // Passing the container with attachToRoot false lets the layout's own layout parameters
        // apply to the row, while the caller decides where to add it.
        return new TagViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.adapter_item_tag, container, false));
    }

    public static void bindTagHolder(TagViewHolder holder, ObjectTag tag) {
        // A null tag sets the text to null and so clears it, which matters when a holder is bound
        // again after holding another tag.
        holder.text.setText(tag != null ? getTagName(tag.object) : null);
    }

    /**
     * The name the item is known by; its searchable text for kinds without one.
     */
    static String getTagName(Taggable item) {
        // The kinds are checked in this order and the first match decides the name. An item of any
        // other kind falls back to its searchable text, and a null item gives null.
        if (item instanceof Session) {
            return ((Session) item).title;
        } else if (item instanceof Speaker) {
            final Speaker speaker = (Speaker) item;
            // Missing parts become empty, and trim removes the space "%s %s" leaves behind: a
            // speaker with only a first name gets no trailing space, and one with neither name
            // gets an empty string rather than null.
            return String.format("%s %s", speaker.firstName != null ? speaker.firstName : "",
                    speaker.lastName != null ? speaker.lastName : "").trim();
        } else if (item instanceof Exhibitor) {
            return ((Exhibitor) item).company;
        } else if (item instanceof Sponsor) {
            return ((Sponsor) item).company;
        } else if (item instanceof Place) {
            return ((Place) item).name;
        } else if (item instanceof Attendee) {
            final Attendee attendee = (Attendee) item;
            // An attendee without a badge or without badge attributes gives null, which leaves the
            // tag text empty.
            return attendee.badge != null && attendee.badge.attrs != null ? attendee.badge.attrs.name : null;
        }
        return item != null ? item.getSearchableText() : null;
    }

    /**
     * The holder type is public so that code outside this package can hold it, but its text field
     * is package-private, so only code in this package can fill it.
     */
    public static class TagViewHolder extends RecyclerView.ViewHolder {

        final TextView text;

        TagViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text_view);
        }
    }
}
