/*
 * Holds a list id and name, taken from the JSON keys listId and listName, as a ListItem that
 * Android can parcel. Both fields travel as two strings with id first, so the constructor and
 * writeToParcel must stay in step.
 */
package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.ListItem;

public class MyListNameModel extends ListItem implements Parcelable {
    /**
     * The field is named id but is filled from the JSON key listId.
     */
    @SerializedName("listId")
    @Expose
    private String id;
    @SerializedName("listName")
    @Expose
    private String listName;



    /**
     * Reads id before listName to match writeToParcel; swapping either side would exchange the two
     * values without any error.
     */
    protected MyListNameModel(Parcel in) {
        id = in.readString();
        listName = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object from a parcel.
     */
    public static final Creator<MyListNameModel> CREATOR = new Creator<MyListNameModel>() {
        @Override
        public MyListNameModel createFromParcel(Parcel in) {
            return new MyListNameModel(in);
        }

        @Override
        public MyListNameModel[] newArray(int size) {
            return new MyListNameModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }



    /**
     * writeString handles null, so a missing id or name is restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(listName);

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
