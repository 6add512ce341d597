/*
 * Wraps the "stores" list of Store entries from a JSON response and parcels it as a whole. Each
 * element goes through Store.CREATOR, so a StoresData can only be rebuilt correctly while Store's
 * own read and write order agree.
 */
package com.fennelio.mytrolley.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoresData implements Parcelable {

    @SerializedName("stores")
    @Expose
    private List<Store> storesData = null;

    public StoresData() {
    }

    /**
     * createTypedArrayList rebuilds each element with Store.CREATOR. A list written as null by
     * writeTypedList comes back as null, not as an empty list.
     */
    public StoresData(Parcel in) {
        storesData = in.createTypedArrayList(Store.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(storesData);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StoresData> CREATOR = new Parcelable.Creator<StoresData>() {
        @Override
        public StoresData createFromParcel(Parcel in) {
            return new StoresData(in);
        }

        @Override
        public StoresData[] newArray(int size) {
            return new StoresData[size];
        }
    };

    public List<Store> getStoresData() {
        return storesData;
    }

    public void setStoresData(List<Store> storesData) {
        this.storesData = storesData;
    }

}
