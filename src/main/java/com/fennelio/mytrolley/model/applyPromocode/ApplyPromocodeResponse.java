/*
 * Holds the server's reply to a promo code request, which Gson fills from the keys statusCode,
 * message and data, and which travels between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the three fields in the same order: the int, then the
 * string, then the nested PromoAmount. If one side changes order, every later read picks up the
 * wrong bytes.
 */
package com.fennelio.mytrolley.model.applyPromocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplyPromocodeResponse implements Parcelable {

    @SerializedName("statusCode")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private PromoAmount data;

    protected ApplyPromocodeResponse(Parcel in) {
        statusCode = in.readInt();
        message = in.readString();
        // Passing PromoAmount's class loader lets readParcelable find its CREATOR. A null data
        // that writeParcelable wrote reads back as null.
        data = in.readParcelable(PromoAmount.class.getClassLoader());
    }

    public static final Creator<ApplyPromocodeResponse> CREATOR = new Creator<ApplyPromocodeResponse>() {
        @Override
        public ApplyPromocodeResponse createFromParcel(Parcel in) {
            return new ApplyPromocodeResponse(in);
        }

        @Override
        public ApplyPromocodeResponse[] newArray(int size) {
            return new ApplyPromocodeResponse[size];
        }
    };

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PromoAmount getData() {
        return data;
    }

    public void setData(PromoAmount data) {
        this.data = data;
    }

    public ApplyPromocodeResponse() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
    }
}
