// Stand-in for the OPPWA mobile payment SDK (com.oppwa.mobile.connect): a checkout error as
// handed back in a result Intent.
package com.oppwa.mobile.connect.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only a message and info string; OPPWA's PaymentError also carries an error code
 * (getErrorCode), which this stub lacks.
 */
public class PaymentError implements Parcelable {

    private final String errorMessage;
    private final String errorInfo;

    public PaymentError(String errorMessage, String errorInfo) {
        this.errorMessage = errorMessage;
        this.errorInfo = errorInfo;
    }

    private PaymentError(Parcel in) {
        errorMessage = in.readString();
        errorInfo = in.readString();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMessage);
        dest.writeString(errorInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentError> CREATOR = new Creator<PaymentError>() {
        @Override
        public PaymentError createFromParcel(Parcel in) {
            return new PaymentError(in);
        }

        @Override
        public PaymentError[] newArray(int size) {
            return new PaymentError[size];
        }
    };
}
