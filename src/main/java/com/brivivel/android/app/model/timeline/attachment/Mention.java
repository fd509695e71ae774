/*
 * Holds one attendee mention as an id plus a character range, and carries it across Android
 * parcels. writeToParcel writes the id, offset and length in that order; the Parcel constructor
 * reads them back in the same order, and CREATOR uses that constructor to rebuild single
 * instances.
 */
package com.brivivel.android.app.model.timeline.attachment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attendee mentioned in a text: the attendee's id and where the mention stands in the text
 * (offset and length, in characters).
 */
public class Mention extends Attachment {

    public String attendeeId;
    /**
     * Index of the first mentioned character; for example, offset 6 with length 4 covers
     * characters 6 through 9.
     */
    public int offset;
    public int length;

    public Mention() {
    }

    public Mention(String attendeeId, int offset, int length) {
        this.attendeeId = attendeeId;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Must read in exactly the order writeToParcel writes, or the string and ints are taken from
     * the wrong places.
     */
    protected Mention(Parcel in) {
        attendeeId = in.readString();
        offset = in.readInt();
        length = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attendeeId);
        dest.writeInt(offset);
        dest.writeInt(length);
    }

    public static final Parcelable.Creator<Mention> CREATOR = new Parcelable.Creator<Mention>() {
        @Override
        public Mention createFromParcel(Parcel in) {
            return new Mention(in);
        }

        @Override
        public Mention[] newArray(int size) {
            return new Mention[size];
        }
    };
}
