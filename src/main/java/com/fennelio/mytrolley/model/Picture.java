package com.fennelio.mytrolley.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennelio.mytrolley.model.home.ImageURL;

/**
 * A picture sent as the usual {thumbnail, original} pair of URLs. It is home.ImageURL under the
 * name the sponsored and driver models use, with its own CREATOR so that readParcelable rebuilds
 * a Picture and not an ImageURL.
 */
public class Picture extends ImageURL {

    public Picture() {
    }

    protected Picture(Parcel in) {
        super(in);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Picture> CREATOR = new Parcelable.Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
