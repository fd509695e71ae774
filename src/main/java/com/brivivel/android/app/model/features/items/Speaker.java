/*
 * Holds a speaker's id, name parts, company, position and photo, from JSON or a Parcel. Its
 * searchable text joins first name, last name, company and position with single spaces and skips
 * null or empty parts, so ("Ann", "Lee", null, "CTO") gives "Ann Lee CTO". The Parcel constructor
 * reads the five strings and then the nested Image, in exactly the order writeToParcel writes
 * them.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A speaker of the speakers feature.
 */
// "stability" comes from Parcelable's getStability(); it is no part of the JSON.
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Speaker implements Parcelable, Taggable {

    public String id;
    public String firstName;
    public String lastName;
    public String company;
    public String position;
    public Image photo;

    public Speaker() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSearchableText() {
        return ItemTexts.join(firstName, lastName, company, position);
    }

    protected Speaker(Parcel in) {
        id = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        company = in.readString();
        position = in.readString();
        // Image's class loader lets the Parcel find Image.CREATOR for the nested photo. A photo
        // that writeParcelable wrote as null reads back as null.
        photo = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(company);
        dest.writeString(position);
        dest.writeParcelable(photo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Speaker> CREATOR = new Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel in) {
            return new Speaker(in);
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };
}
