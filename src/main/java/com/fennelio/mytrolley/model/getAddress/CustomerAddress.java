/*
 * Gson fills the annotated fields from one address object of the reply, and the same object can
 * travel through a Parcel between screens. writeToParcel and the Parcel constructor must stay in
 * step: six strings, an int, a string, two doubles, then two bytes. CREATOR builds each copy
 * through that constructor. Only isdefaultAddress and selected can change after creation, through
 * their setters.
 */
package com.fennelio.mytrolley.model.getAddress;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved delivery address of the customer. addressType is 1 home, 2 work or 3 other (then
 * otherText names it); isdefaultAddress marks the customer's default address. selected is the
 * choice made in an address list and is not part of the JSON. Handed between screens in Intents,
 * so it is Parcelable.
 */
public class CustomerAddress implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("pinCode")
    @Expose
    private String pinCode;
    @SerializedName("streetName")
    @Expose
    private String streetName;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("landMark")
    @Expose
    private String landMark;
    @SerializedName("addressType")
    @Expose
    private int addressType;
    @SerializedName("otherText")
    @Expose
    private String otherText;
    @SerializedName("locationLat")
    @Expose
    private double locationLat;
    @SerializedName("locationLong")
    @Expose
    private double locationLong;
    /**
     * The JSON key starts with a capital I, unlike the field; renaming either side breaks the
     * mapping for this flag.
     */
    @SerializedName("IsdefaultAddress")
    @Expose
    private boolean isdefaultAddress;

    /**
     * Has no Gson annotations but is parcelled, so a selection made on one screen is carried in
     * the Intent to the next.
     */
    private boolean selected;

    public CustomerAddress() {
    }

    /**
     * Reads in the order writeToParcel writes; the two flags are bytes, 1 for true.
     */
    protected CustomerAddress(Parcel in) {
        id = in.readString();
        address = in.readString();
        pinCode = in.readString();
        streetName = in.readString();
        city = in.readString();
        landMark = in.readString();
        // addressType sits between the landmark and otherText strings in both methods; a JSON
        // value outside 1 to 3 is kept as it is.
        addressType = in.readInt();
        otherText = in.readString();
        // Latitude is read before longitude, matching the write order; swapping them would
        // silently exchange the coordinates.
        locationLat = in.readDouble();
        locationLong = in.readDouble();
        isdefaultAddress = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract needs this public static field; without it an address inside
     * an Intent extra cannot be rebuilt.
     */
    public static final Creator<CustomerAddress> CREATOR = new Creator<CustomerAddress>() {
        @Override
        public CustomerAddress createFromParcel(Parcel in) {
            return new CustomerAddress(in);
        }

        @Override
        public CustomerAddress[] newArray(int size) {
            return new CustomerAddress[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getCity() {
        return city;
    }

    public String getLandMark() {
        return landMark;
    }

    public int getAddressType() {
        return addressType;
    }

    public String getOtherText() {
        return otherText;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public double getLocationLong() {
        return locationLong;
    }

    public boolean isIsdefaultAddress() {
        return isdefaultAddress;
    }

    public void setIsdefaultAddress(boolean isdefaultAddress) {
        this.isdefaultAddress = isdefaultAddress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value must be written at the position where the Parcel constructor reads it; adding
        // a field on one side only shifts every value after it.
        dest.writeString(id);
        dest.writeString(address);
        dest.writeString(pinCode);
        dest.writeString(streetName);
        dest.writeString(city);
        dest.writeString(landMark);
        dest.writeInt(addressType);
        dest.writeString(otherText);
        dest.writeDouble(locationLat);
        dest.writeDouble(locationLong);
        dest.writeByte((byte) (isdefaultAddress ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
