/*
 * Models an address as Gson reads it from JSON, and lets it pass through a Parcel as a Parcelable.
 * Each field maps to the JSON key of the same name, and two LocationLongLat objects are nested
 * inside it. writeToParcel sets the Parcel layout and the Parcel constructor mirrors it field for
 * field. Any new field must be written and read at the same position in both, or later fields read
 * garbage.
 */
package com.fennelio.mytrolley.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.getAddress.LocationLongLat;

public class Address implements Parcelable {

    @SerializedName("addressType")
    @Expose
    private Integer addressType;
    @SerializedName("locationLongLat")
    @Expose
    private LocationLongLat locationLongLat;
    @SerializedName("pinCode")
    @Expose
    private String pinCode;
    @SerializedName("landMark")
    @Expose
    private String landMark;
    @SerializedName("otherText")
    @Expose
    private String otherText;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("streetName")
    @Expose
    private Object streetName;
    @SerializedName("houseNumber")
    @Expose
    private Object houseNumber;
    @SerializedName("deliveryLocation")
    @Expose
    private LocationLongLat deliveryLocation;

    /**
     * Must read in the same order writeToParcel writes. The order is the flag byte with
     * addressType, then locationLongLat, pinCode, landMark, otherText, address, city,
     * deliveryLocation, streetName and houseNumber.
     */
    protected Address(Parcel in) {
        // A flag byte of 0 means writeToParcel saw null and wrote no int after it. Reading an int
        // here anyway would misalign every field that follows.
        if (in.readByte() == 0) {
            addressType = null;
        } else {
            addressType = in.readInt();
        }
        locationLongLat = in.readParcelable(LocationLongLat.class.getClassLoader());
        pinCode = in.readString();
        landMark = in.readString();
        otherText = in.readString();
        address = in.readString();
        city = in.readString();
        deliveryLocation = in.readParcelable(LocationLongLat.class.getClassLoader());
        // readValue reads the type tag that writeValue wrote and rebuilds a value of that type.
        // Address's class loader is used for any Parcelable inside.
        streetName = in.readValue(Address.class.getClassLoader());
        houseNumber = in.readValue(Address.class.getClassLoader());
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For an addressType of 3 this writes byte 1 and then int 3. For null it writes only byte
        // 0, which is the same byte the constructor checks.
        if (addressType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(addressType);
        }
        // writeParcelable writes the class name first so that readParcelable can find the CREATOR,
        // and it accepts null. LocationLongLat must therefore implement Parcelable for this to
        // compile.
        dest.writeParcelable(locationLongLat, flags);
        dest.writeString(pinCode);
        dest.writeString(landMark);
        dest.writeString(otherText);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeParcelable(deliveryLocation, flags);
        // writeValue tags each value with its type. A value of a type Parcel cannot marshal makes
        // it throw a RuntimeException.
        dest.writeValue(streetName);
        dest.writeValue(houseNumber);
    }

    public Integer getAddressType() {
        return addressType;
    }

    public void setAddressType(Integer addressType) {
        this.addressType = addressType;
    }

    public LocationLongLat getLocationLongLat() {
        return locationLongLat;
    }

    public void setLocationLongLat(LocationLongLat locationLongLat) {
        this.locationLongLat = locationLongLat;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getLandMark() {
        return landMark;
    }

    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Object getStreetName() {
        return streetName;
    }

    public void setStreetName(Object streetName) {
        this.streetName = streetName;
    }

    public Object getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(Object houseNumber) {
        this.houseNumber = houseNumber;
    }

    public LocationLongLat getDeliveryLocation() {
        return deliveryLocation;
    }

    public void setDeliveryLocation(LocationLongLat deliveryLocation) {
        this.deliveryLocation = deliveryLocation;
    }
    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }
}
