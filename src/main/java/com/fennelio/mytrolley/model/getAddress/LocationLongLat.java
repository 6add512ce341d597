package com.fennelio.mytrolley.model.getAddress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A GeoJSON point, {coordinates: [longitude, latitude], type}. It is restronDetails.LocationLongLat
 * under the name booking.Address uses, with its own CREATOR so that a parcelled copy comes back as
 * this type.
 */
public class LocationLongLat extends com.fennelio.mytrolley.model.restronDetails.LocationLongLat {

    public LocationLongLat() {
    }

    protected LocationLongLat(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LocationLongLat> CREATOR = new Parcelable.Creator<LocationLongLat>() {
        @Override
        public LocationLongLat createFromParcel(Parcel in) {
            return new LocationLongLat(in);
        }

        @Override
        public LocationLongLat[] newArray(int size) {
            return new LocationLongLat[size];
        }
    };
}
