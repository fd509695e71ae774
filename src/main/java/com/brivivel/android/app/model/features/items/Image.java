package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A picture of a guide item (a speaker's photo, a sponsor's or exhibitor's logo).
 */
// "stability" comes from Parcelable's getStability(); it is no part of the JSON.
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class Image implements Parcelable {

    public String url;

    public Image() {
    }

    public String getURL() {
        return url;
    }

    protected Image(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
