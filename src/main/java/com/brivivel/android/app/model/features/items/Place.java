/*
 * Holds a map place's id and name, filled from JSON by Jackson or rebuilt from a Parcel. Its
 * searchable text is the name alone, passed through ItemTexts.join, so a null or empty name gives
 * "" rather than null. The Parcel constructor has to read the fields in the order writeToParcel
 * writes them: id, then name.
 */
package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivivel.android.app.model.briefcase.notes.Taggable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A place of the map feature.
 */
// "stability" comes from Parcelable's getStability(); it is no part of the JSON.
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Place implements Parcelable, Taggable {

    public String id;
    public String name;

    public Place() {
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSearchableText() {
        // For example, a name of "Hall B" gives "Hall B", and a null name gives "".
        return ItemTexts.join(name);
    }

    protected Place(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
