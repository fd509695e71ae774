/*
 * Models an exhibitor that is read from config JSON, passed between Android components as a
 * Parcelable, and found as a note tag through its id and searchable text. The parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An exhibitor of the exhibitors feature, with its booth.
 */
// "stability" comes from Parcelable's getStability(); it is no part of the JSON.
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Exhibitor implements Parcelable, Taggable {

    public String id;
    public String company;
    public String booth;
    public Image logo;

    public Exhibitor() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSearchableText() {
        // Search matches company and booth together, as combined by ItemTexts.join, so a query can
        // match either field.
        return ItemTexts.join(company, booth);
    }

    /**
     * Reads id, company, booth and then logo, the order writeToParcel writes them. Changing one
     * side alone makes the parcel read back wrong.
     */
    protected Exhibitor(Parcel in) {
        id = in.readString();
        company = in.readString();
        booth = in.readString();
        // Image's class loader lets the nested logo parcelable be rebuilt. A null logo written by
        // writeParcelable reads back as null.
        logo = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(company);
        dest.writeString(booth);
        // The caller's flags are passed on to the nested logo write.
        dest.writeParcelable(logo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild Exhibitors, and arrays of them, from
     * a parcel.
     */
    public static final Creator<Exhibitor> CREATOR = new Creator<Exhibitor>() {
        @Override
        public Exhibitor createFromParcel(Parcel in) {
            return new Exhibitor(in);
        }

        @Override
        public Exhibitor[] newArray(int size) {
            return new Exhibitor[size];
        }
    };
}
