/*
 * Holds one menu item as Gson maps it from JSON, plus two client-side values, a quantity and a
 * cart id, that carry no JSON key of their own. The Parcelable methods let the item pass between
 * Android components together with its add-on lists, quantity and cart id. writeToParcel writes
 * sixteen values in a fixed order and the Parcel constructor reads them back in that same order,
 * so the two must always change together. CREATOR is the entry point Android uses to rebuild items
 * from that stream.
 */
package com.fennelio.mytrolley.model.ViewOnlineMenu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeanuItem implements Parcelable {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("IsRecommended")
    @Expose
    private Boolean isRecommended;
    @SerializedName("itemName")
    @Expose
    private String itemName;
    @SerializedName("IsVeg")
    @Expose
    private Boolean isVeg;
    @SerializedName("Restaurants")
    @Expose
    private String restaurants;
    @SerializedName("FoodCategory")
    @Expose
    private String foodCategory;
    @SerializedName("FoodSubCategory")
    @Expose
    private FoodSubCategory foodSubCategory;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("IsEnabled")
    @Expose
    private Boolean isEnabled;
    @SerializedName("imageURL")
    @Expose
    private ImageURL imageURL;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    /**
     * Stays null, not an empty list, when the JSON has no addOns key.
     */
    @SerializedName("addOns")
    @Expose
    private List<AddOn> addOns = null;

    @Expose
    private List<AddonItem> addonitem = null;

    public int getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(int itemQuantity) {
        this.itemQuantity = itemQuantity;
    }


    /**
     * Starts at 1, so a newly built item counts as one unit. It has no Gson annotation;
     * setItemQuantity changes it and the parcel carries it.
     */
    private int itemQuantity =1;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * Like itemQuantity, this field has no Gson annotation and travels with the item through
     * writeToParcel.
     */
    private String cartId;

    /**
     * No-argument constructor; Gson uses it when present, so field initialisers such as
     * itemQuantity = 1 apply to parsed items too.
     */
    public MeanuItem() {
    }

    /**
     * Rebuilds an item from a parcel written by writeToParcel. A Parcel is an untyped sequential
     * stream, so each read must sit at the same position as its write; one misplaced read shifts
     * every value after it.
     */
    protected MeanuItem(Parcel in) {
        // readValue returns null for a value written as null, so nullable Strings and Booleans
        // survive the round trip.
        id = (String) in.readValue(String.class.getClassLoader());
        isRecommended = (Boolean) in.readValue(Boolean.class.getClassLoader());
        itemName = (String) in.readValue(String.class.getClassLoader());
        isVeg = (Boolean) in.readValue(Boolean.class.getClassLoader());
        restaurants = (String) in.readValue(String.class.getClassLoader());
        foodCategory = (String) in.readValue(String.class.getClassLoader());
        foodSubCategory = (FoodSubCategory) in.readValue(FoodSubCategory.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        price = (String) in.readValue(String.class.getClassLoader());
        isEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        imageURL = (ImageURL) in.readValue(ImageURL.class.getClassLoader());
        branchId = (String) in.readValue(String.class.getClassLoader());
        // readArrayList returns a new ArrayList of the elements writeList wrote, or null if the
        // list was written as null.
        addOns = in.readArrayList(AddOn.class.getClassLoader());
        addonitem = in.readArrayList(AddOn.class.getClassLoader());
        // Written with writeInt and read with readInt, so the quantity can never come back null.
        itemQuantity = in.readInt();
        cartId = (String) in.readValue(String.class.getClassLoader());

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Boolean getIsRecommended() {
        return isRecommended;
    }

    public void setIsRecommended(Boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Boolean getIsVeg() {
        return isVeg;
    }

    public void setIsVeg(Boolean isVeg) {
        this.isVeg = isVeg;
    }

    public String getRestaurants() {
        return restaurants;
    }

    public void setRestaurants(String restaurants) {
        this.restaurants = restaurants;
    }

    public String getFoodCategory() {
        return foodCategory;
    }

    public void setFoodCategory(String foodCategory) {
        this.foodCategory = foodCategory;
    }

    public FoodSubCategory getFoodSubCategory() {
        return foodSubCategory;
    }

    public void setFoodSubCategory(FoodSubCategory foodSubCategory) {
        this.foodSubCategory = foodSubCategory;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public ImageURL getImageURL() {
        return imageURL;
    }

    public void setImageURL(ImageURL imageURL) {
        this.imageURL = imageURL;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public List<AddonItem> getAddonitem() {
        return addonitem;
    }

    public void setAddonitem(List<AddonItem> addonitem) {
        this.addonitem = addonitem;
    }

    public List<AddOn> getAddOns() {
        return addOns;
    }

    public void setAddOns(List<AddOn> addOns) {
        this.addOns = addOns;
    }

    /**
     * Writes the fields in the exact order the Parcel constructor reads them; the flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeValue(id);
        out.writeValue(isRecommended);
        out.writeValue(itemName);
        out.writeValue(isVeg);
        out.writeValue(restaurants);
        out.writeValue(foodCategory);
        out.writeValue(foodSubCategory);
        out.writeValue(description);
        out.writeValue(price);
        out.writeValue(isEnabled);
        out.writeValue(imageURL);
        out.writeValue(branchId);
        // writeList writes the size and then each element through writeValue, so the elements must
        // be types Parcel can encode.
        out.writeList(addOns);
        out.writeList(addonitem);
        out.writeInt(itemQuantity);
        out.writeValue(cartId);


    }

    /**
     * Android looks up this public static field by name to recreate MeanuItem objects;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<MeanuItem> CREATOR = new Creator<MeanuItem>() {
        public MeanuItem createFromParcel(Parcel in) {
            return new MeanuItem(in);
        }

        // Returns an array of the requested size filled with nulls, as Parcel needs for typed
        // array reads.
        public MeanuItem[] newArray(int size) {
            return (new MeanuItem[size]);
        }

    };

    /**
     * Returning 0 declares that no file descriptors are among the parcelled values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
