/*
 * Maps one add-on choice from the menu JSON through Gson and also moves it between Android
 * components as a Parcelable. The Parcel side copies every field, including the selection, so a
 * tick made in the dialog survives being passed on.
 */
package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.ListItem;

/**
 * One choice of an add-on group. price is the extra charge as text (parsed with
 * Float.parseFloat), type is copied from the group ("single"/"multiple"), and selected is the
 * tick the user gave it in the add-on dialog.
 */
public class AddonItem extends ListItem implements Parcelable {

    @SerializedName("addOnCategoryId")
    @Expose
    private String addOnCategoryId;
    @SerializedName("addOnName")
    @Expose
    private String addOnName;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("type")
    @Expose
    private String type;

    private boolean selected;

    public AddonItem() {
    }

    /**
     * Reads in the order writeToParcel writes; selected is a byte, 1 for true.
     */
    protected AddonItem(Parcel in) {
        addOnCategoryId = in.readString();
        addOnName = in.readString();
        price = in.readString();
        type = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written in writeToParcel.
        selected = in.readByte() != 0;
    }

    /**
     * Android finds this public static final field by the name CREATOR when it rebuilds items, for
     * example through createTypedArrayList in AddOn.
     */
    public static final Creator<AddonItem> CREATOR = new Creator<AddonItem>() {
        @Override
        public AddonItem createFromParcel(Parcel in) {
            return new AddonItem(in);
        }

        @Override
        public AddonItem[] newArray(int size) {
            return new AddonItem[size];
        }
    };

    public String getAddOnCategoryId() {
        return addOnCategoryId;
    }

    public void setAddOnCategoryId(String addOnCategoryId) {
        this.addOnCategoryId = addOnCategoryId;
    }

    public String getAddOnName() {
        return addOnName;
    }

    public void setAddOnName(String addOnName) {
        this.addOnName = addOnName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addOnCategoryId);
        dest.writeString(addOnName);
        dest.writeString(price);
        dest.writeString(type);
        // A field added to the class must be written here and read back in the constructor at the
        // same position, or every later field reads the wrong value.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
