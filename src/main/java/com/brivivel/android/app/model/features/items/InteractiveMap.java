package com.brivivel.android.app.model.features.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One map of the interactive maps feature; maps are shown as tabs ordered by priority, each
 * listing the guide items (speakers, sponsors, sessions, exhibitors) whose ids it holds.
 */
// "stability" comes from Parcelable's getStability(); it is no part of the JSON.
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class InteractiveMap implements Parcelable {

    public String id;
    public String title;
    public int priority;
    public List<String> itemIds;

    public InteractiveMap() {
    }

    protected InteractiveMap(Parcel in) {
        id = in.readString();
        title = in.readString();
        priority = in.readInt();
        itemIds = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeInt(priority);
        dest.writeStringList(itemIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InteractiveMap> CREATOR = new Creator<InteractiveMap>() {
        @Override
        public InteractiveMap createFromParcel(Parcel in) {
            return new InteractiveMap(in);
        }

        @Override
        public InteractiveMap[] newArray(int size) {
            return new InteractiveMap[size];
        }
    };
}
