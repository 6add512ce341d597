package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The {thumbnail, original} image pair of the menu models. It is home.ImageURL under this
 * package's name, with its own CREATOR so that a parcelled copy comes back as this type.
 */
public class ImageURL extends com.fennelio.mytrolley.model.home.ImageURL {

    public ImageURL() {
    }

    protected ImageURL(Parcel in) {
        super(in);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ImageURL> CREATOR = new Parcelable.Creator<ImageURL>() {
        @Override
        public ImageURL createFromParcel(Parcel in) {
            return new ImageURL(in);
        }

        @Override
        public ImageURL[] newArray(int size) {
            return new ImageURL[size];
        }
    };
}
