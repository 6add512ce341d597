// Stand-in for the old Google Places SDK for Android (com.google.android.gms.location.places,
// play-services-places), which the Maven registry here does not serve: a picked place as
// carried in a result Intent.
package com.google.android.gms.location.places;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Only a name, an address and coordinates are kept, while the library's Place also gives its id,
 * types, phone number, website and rating.
 */
public class Place implements Parcelable {

    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    private Place(Parcel in) {
        name = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        address = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        latLng = in.readParcelable(LatLng.class.getClassLoader());
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TextUtils.writeToParcel(name, dest, flags);
        TextUtils.writeToParcel(address, dest, flags);
        dest.writeParcelable(latLng, flags);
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
