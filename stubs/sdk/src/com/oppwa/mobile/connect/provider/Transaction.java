// Stand-in for the OPPWA mobile payment SDK (com.oppwa.mobile.connect): a checkout transaction as
// handed back in a result Intent. The stand-in starts no checkout and takes no payment; it only
// carries what a result Intent holds.
package com.oppwa.mobile.connect.provider;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Transaction implements Parcelable {

    private final TransactionType transactionType;
    private final Bundle paymentParams;

    private Transaction(Parcel in) {
        transactionType = TransactionType.valueOf(in.readString());
        paymentParams = in.readBundle(getClass().getClassLoader());
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public Bundle getPaymentParams() {
        return paymentParams;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionType.name());
        dest.writeBundle(paymentParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}
