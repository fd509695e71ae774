/*
 * Holds a schedule session's id, title and optional start time, read from JSON or passed as a
 * Parcel. Its searchable text is the title alone, built through ItemTexts.join. The Parcel form
 * holds the id, the title and a presence byte. The start time's epoch milliseconds follow only
 * when that byte is 1, and the Parcel constructor reads everything back in the same order.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * A session of a schedule day.
 */
// "stability" comes from Parcelable's getStability(); it is no part of the JSON.
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Session implements Parcelable, Taggable {

    public String id;
    public String title;
    public Date startTime;

    public Session() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSearchableText() {
        return ItemTexts.join(title);
    }

    protected Session(Parcel in) {
        id = in.readString();
        title = in.readString();
        // The long is read only after a nonzero flag byte; reading it unconditionally would
        // misalign a Parcel written for a null start time.
        startTime = in.readByte() != 0 ? new Date(in.readLong()) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeByte((byte) (startTime != null ? 1 : 0));
        if (startTime != null) {
            dest.writeLong(startTime.getTime());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
