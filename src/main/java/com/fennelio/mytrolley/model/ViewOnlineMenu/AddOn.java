package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.ListItem;

import java.util.List;

/**
 * An add-on group of a product, such as "Extra toppings", with its choices. type is "single"
 * (one choice, radio buttons) or "multiple" (any number, check boxes). In the add-on dialog it is
 * the header row above its AddonItem rows.
 */
public class AddOn extends ListItem implements Parcelable {

    @SerializedName("addOnCategory")
    @Expose
    private String addOnCategory;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("addonitem")
    @Expose
    private List<AddonItem> addonitem = null;

    public AddOn() {
    }

    /**
     * Reads in the order writeToParcel writes: category, type, then the typed list of choices.
     */
    protected AddOn(Parcel in) {
        addOnCategory = in.readString();
        type = in.readString();
        addonitem = in.createTypedArrayList(AddonItem.CREATOR);
    }

    public static final Creator<AddOn> CREATOR = new Creator<AddOn>() {
        @Override
        public AddOn createFromParcel(Parcel in) {
            return new AddOn(in);
        }

        @Override
        public AddOn[] newArray(int size) {
            return new AddOn[size];
        }
    };

    public String getAddOnCategory() {
        return addOnCategory;
    }

    public void setAddOnCategory(String addOnCategory) {
        this.addOnCategory = addOnCategory;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<AddonItem> getAddonitem() {
        return addonitem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addOnCategory);
        dest.writeString(type);
        dest.writeTypedList(addonitem);
    }
}
