package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The {thumbnail, original} logo pair of RestaurantDetails. It is home.LogoURL under this
 * package's name, with its own CREATOR so that a parcelled copy comes back as this type.
 */
public class LogoURL extends com.fennelio.mytrolley.model.home.LogoURL {

    public LogoURL() {
    }

    protected LogoURL(Parcel in) {
        super(in);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LogoURL> CREATOR = new Parcelable.Creator<LogoURL>() {
        @Override
        public LogoURL createFromParcel(Parcel in) {
            return new LogoURL(in);
        }

        @Override
        public LogoURL[] newArray(int size) {
            return new LogoURL[size];
        }
    };
}
