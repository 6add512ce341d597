/*
 * Wraps the single discount amount from a promo code reply. Gson fills it from the key amount, and
 * a Parcel carries it as one float that writeToParcel and the Parcel constructor write and read.
 */
package com.fennelio.mytrolley.model.applyPromocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoAmount implements Parcelable {

    @SerializedName("amount")
    @Expose
    private float amount;

    protected PromoAmount(Parcel in) {
        amount = in.readFloat();
    }

    public static final Creator<PromoAmount> CREATOR = new Creator<PromoAmount>() {
        @Override
        public PromoAmount createFromParcel(Parcel in) {
            return new PromoAmount(in);
        }

        @Override
        public PromoAmount[] newArray(int size) {
            return new PromoAmount[size];
        }
    };

    public PromoAmount() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(amount);
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
