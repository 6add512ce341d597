/*
 * Holds the VAT, delivery charge and minimum order value as floats, plus a list of payment method
 * names. Gson reads it from JSON and it is carried between components as a Parcelable. The Parcel
 * layout is three floats followed by the string list, and writeToParcel and the Parcel constructor
 * must keep that order.
 */
package com.fennelio.mytrolley.model.paymentMethods;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentDetails implements Parcelable {
    @Expose
    @SerializedName("vat")
    private float vat;

    public float getVat() {
        return vat;
    }

    public void setVat(float vat) {
        this.vat = vat;
    }

    public float getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public float getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public void setMinimumOrderValue(float minimumOrderValue) {
        this.minimumOrderValue = minimumOrderValue;
    }

    public List<String> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    /**
     * These fields are declared after the accessors that use them; declaration order affects
     * neither Gson nor the Parcel format.
     */
    @Expose
    @SerializedName("deliveryCharge")
    private float deliveryCharge;
    @Expose
    @SerializedName("minimumOrderValue")
    private float minimumOrderValue;
    @Expose
    @SerializedName("paymentMethods")
    private List<String> paymentMethods;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.vat);
        dest.writeFloat(this.deliveryCharge);
        dest.writeFloat(this.minimumOrderValue);
        // writeStringList writes a length prefix and then each string, and a null list is read
        // back as null by createStringArrayList.
        dest.writeStringList(this.paymentMethods);
    }

    public PaymentDetails() {
    }

    protected PaymentDetails(Parcel in) {
        this.vat = in.readFloat();
        this.deliveryCharge = in.readFloat();
        this.minimumOrderValue = in.readFloat();
        // Builds a new ArrayList, so the restored list is a separate object from the one written.
        this.paymentMethods = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PaymentDetails> CREATOR = new Parcelable.Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel source) {
            return new PaymentDetails(source);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };
}
