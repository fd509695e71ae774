/*
 * Holds a sponsor's id, company, sponsorship level name and logo, from JSON or a Parcel. Its
 * searchable text is the company followed by the level, so ("ACME", "Gold") gives "ACME Gold". It
 * is just "ACME" when the level is null or empty. Reading from a Parcel mirrors writeToParcel: id,
 * company, processedLevel, then the logo Image.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A sponsor of the sponsors feature; processedLevel is the name of its sponsorship level.
 */
// "stability" comes from Parcelable's getStability(); it is no part of the JSON.
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Sponsor implements Parcelable, Taggable {

    public String id;
    public String company;
    public String processedLevel;
    public Image logo;

    public Sponsor() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSearchableText() {
        return ItemTexts.join(company, processedLevel);
    }

    protected Sponsor(Parcel in) {
        id = in.readString();
        company = in.readString();
        processedLevel = in.readString();
        // The nested logo is rebuilt with Image's class loader so that Image.CREATOR can be found.
        // A logo written as null reads back as null.
        logo = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(company);
        dest.writeString(processedLevel);
        dest.writeParcelable(logo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sponsor> CREATOR = new Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel in) {
            return new Sponsor(in);
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };
}
