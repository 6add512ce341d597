/*
 * Holds the signed-in customer's profile as Gson maps it from the JSON keys named in the
 * annotations, and carries it between screens through a Parcel. The Parcel constructor and
 * writeToParcel must list the fields in the same order with matching read and write types, and
 * CREATOR is what Android uses to rebuild the object. Only walletAmount has a setter, so every
 * other field keeps the value the server sent.
 */
package com.fennelio.mytrolley.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in customer as the login and profile calls return it. It is kept with Paper as the
 * current user and handed to the profile screen as a Parcelable. accessToken is null for a
 * social account that is not registered yet; socialId is set only for social accounts.
 * phoneVerified is sent as 0/1, the same value the profile reply reads as an Integer.
 */
public class UserDetails implements Parcelable {

    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    /**
     * Kept as the raw int; isPhoneVerified turns it into a boolean, and a missing key leaves 0.
     */
    @SerializedName("phoneVerified")
    @Expose
    private int phoneVerified;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("profilePicURL")
    @Expose
    private String profilePicURL;
    @SerializedName("socialId")
    @Expose
    private String socialId;
    /**
     * Primitive floats, so a key absent from the reply leaves 0 rather than null.
     */
    @SerializedName("walletAmount")
    @Expose
    private float walletAmount;
    @SerializedName("loyalityPoint")
    @Expose
    private float loyalityPoint;
    @SerializedName("referralCode")
    @Expose
    private String referralCode;
    @SerializedName("refferalMessage")
    @Expose
    private String refferalMessage;
    @SerializedName("refferedToPoints")
    @Expose
    private float refferedToPoints;

    /**
     * Gson can build the object through this constructor; any field missing from the JSON keeps
     * its Java default, null or 0.
     */
    public UserDetails() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected UserDetails(Parcel in) {
        // A Parcel stores no field names, so each read takes the next value in sequence. A field
        // added here must be added at the same position in writeToParcel, or every later field
        // reads the wrong value.
        accessToken = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        countryCode = in.readString();
        phoneNo = in.readString();
        // readInt must sit at the same position as writeInt in writeToParcel; reading a string
        // here would shift every later field.
        phoneVerified = in.readInt();
        address = in.readString();
        profilePicURL = in.readString();
        socialId = in.readString();
        walletAmount = in.readFloat();
        loyalityPoint = in.readFloat();
        referralCode = in.readString();
        refferalMessage = in.readString();
        refferedToPoints = in.readFloat();
    }

    /**
     * Android looks up this public static field, which must be named CREATOR, to rebuild the
     * object from a Parcel.
     */
    public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel in) {
            return new UserDetails(in);
        }

        @Override
        public UserDetails[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new UserDetails[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    /**
     * True when the server's phoneVerified is 1.
     */
    public boolean isPhoneVerified() {
        // Worked values: 1 gives true, while 0, 2 or a missing key give false.
        return phoneVerified == 1;
    }

    public String getAddress() {
        return address;
    }

    public String getProfilePicURL() {
        return profilePicURL;
    }

    public String getSocialId() {
        return socialId;
    }

    public float getWalletAmount() {
        return walletAmount;
    }

    /**
     * Lets the stored balance change locally without a new login reply.
     */
    public void setWalletAmount(float walletAmount) {
        this.walletAmount = walletAmount;
    }

    public float getLoyalityPoint() {
        return loyalityPoint;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getRefferalMessage() {
        return refferalMessage;
    }

    public float getRefferedToPoints() {
        return refferedToPoints;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: ten strings, then the int, the floats and the
        // strings in their places.
        dest.writeString(accessToken);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(countryCode);
        dest.writeString(phoneNo);
        dest.writeInt(phoneVerified);
        dest.writeString(address);
        dest.writeString(profilePicURL);
        dest.writeString(socialId);
        dest.writeFloat(walletAmount);
        dest.writeFloat(loyalityPoint);
        dest.writeString(referralCode);
        dest.writeString(refferalMessage);
        dest.writeFloat(refferedToPoints);
    }
}
