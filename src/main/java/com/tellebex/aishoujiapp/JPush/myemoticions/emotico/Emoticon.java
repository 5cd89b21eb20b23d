/*
 * Parcelable value pairing an emoticon text key with its image resource id, so emoticons can be
 * passed in Bundles or Intents.
 */
package com.tellebex.aishoujiapp.JPush.myemoticions.emotico;

import android.os.Parcel;
import android.os.Parcelable;

public class Emoticon implements Parcelable {
    public String key;
    public int imageRes;

    public Emoticon(String key, int imageRes) {
        this.key = key;
        this.imageRes = imageRes;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, int first then string; changing
     * one side alone would mismatch the data.
     */
    protected Emoticon(Parcel in) {
        imageRes = in.readInt();
        key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageRes);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Emoticon> CREATOR = new Creator<Emoticon>() {
        @Override
        public Emoticon createFromParcel(Parcel in) {
            return new Emoticon(in);
        }

        @Override
        public Emoticon[] newArray(int size) {
            return new Emoticon[size];
        }
    };
}
