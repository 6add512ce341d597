/*
 * Holds a user list's id and name as Gson maps them from JSON, as a ListItem that Android can pass
 * between components as a Parcelable. The Parcel constructor reads id and then listName, the same
 * order writeToParcel writes them.
 */
package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.ListItem;

public class MyListModel extends ListItem implements Parcelable {
    /**
     * Filled from the JSON key _id, whereas MyListNameModel takes its id from listId.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("listName")
    @Expose
    private String listName;



    /**
     * The only constructor declared here; it reads the two strings in the order they were written.
     */
    protected MyListModel(Parcel in) {
        id = in.readString();
        listName = in.readString();
    }

    public static final Creator<MyListModel> CREATOR = new Creator<MyListModel>() {
        @Override
        public MyListModel createFromParcel(Parcel in) {
            return new MyListModel(in);
        }

        @Override
        public MyListModel[] newArray(int size) {
            return new MyListModel[size];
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
     * writeString accepts null and readString returns it as null, so an unset id or name survives
     * the parcel.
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
