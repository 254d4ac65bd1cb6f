/*
 * Holds a named category and its list of StickerBean entries, and writes both to a Parcel so
 * StickerFragment can receive it in its arguments.
 */
package com.taldalix.funkymeme.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
public class StickerModel implements Parcelable {
    public String name;
    public ArrayList<StickerBean> image_list;

    public StickerModel() {
    }

    protected StickerModel(Parcel in) {
        name = in.readString();
        image_list = in.createTypedArrayList(StickerBean.CREATOR);
    }

    public static final Creator<StickerModel> CREATOR = new Creator<StickerModel>() {
        @Override
        public StickerModel createFromParcel(Parcel in) {
            return new StickerModel(in);
        }

        @Override
        public StickerModel[] newArray(int size) {
            return new StickerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Pairs with createTypedArrayList in the Parcel constructor. The list is written after the
        // name, so it must also be read after it.
        dest.writeTypedList(image_list);
    }
}
