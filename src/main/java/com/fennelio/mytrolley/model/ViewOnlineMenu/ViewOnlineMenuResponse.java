/*
 * Wraps a server reply as a status code, a message and a Data payload mapped by Gson, and lets
 * Android pass the whole reply between components as a Parcelable. The three fields are written
 * and read with writeValue and readValue in the same order. Nulls therefore survive the round
 * trip, and Parcel's generic value encoding handles the payload.
 */
package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewOnlineMenuResponse implements Parcelable {

    /**
     * Boxed Integer, so a reply without statusCode leaves it null rather than 0.
     */
    @SerializedName("statusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Reads statusCode, message and data in the order writeToParcel writes them.
     */
    protected ViewOnlineMenuResponse(Parcel in) {
        statusCode = (Integer) in.readValue(Integer.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        // Data must be a type writeValue can encode, such as Parcelable or Serializable; its class
        // loader is used to rebuild it.
        data = (Data) in.readValue(Data.class.getClassLoader());
    }

    public ViewOnlineMenuResponse() {
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeValue(statusCode);
        out.writeValue(message);
        out.writeValue(data);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to recreate the response from a parcel.
     */
    public static final Creator<ViewOnlineMenuResponse> CREATOR = new Creator<ViewOnlineMenuResponse>() {
        public ViewOnlineMenuResponse createFromParcel(Parcel in) {
            return new ViewOnlineMenuResponse(in);
        }

        public ViewOnlineMenuResponse[] newArray(int size) {
            return (new ViewOnlineMenuResponse[size]);
        }

    };

}
