/*
 * Holds one image entry: a name plus addresses for the original and the thumbnail. It can be
 * passed through a Parcel, as StickerModel does for its image list.
 */
package com.taldalix.funkymeme.firebase;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class StickerBean implements Parcelable {
    private String name;
    private String original;
    private String thumb;

    /**
     * The empty constructor lets an entry be built first and then filled through the setters.
     */
    public StickerBean() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them: name, original, thumb.
     * Changing one order without the other swaps the fields.
     */
    protected StickerBean(Parcel in) {
        name = in.readString();
        original = in.readString();
        thumb = in.readString();
    }

    public static final Creator<StickerBean> CREATOR = new Creator<StickerBean>() {
        @Override
        public StickerBean createFromParcel(Parcel in) {
            return new StickerBean(in);
        }

        @Override
        public StickerBean[] newArray(int size) {
            return new StickerBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getOriginal() {
        return original;
    }

    public String getThumb() {
        return thumb;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(original);
        dest.writeString(thumb);
    }
}
