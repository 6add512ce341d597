/*
 * Models a shop product as Gson builds it from JSON, together with cart and selection state kept
 * only on the device. It is Parcelable, so whole products, add-on lists included, can move between
 * Android components. The parcel constructor and writeToParcel form one fixed sequence: values are
 * read in exactly the order they are written, and each nullable Float they carry is preceded by a
 * presence byte. Some getters reshape stored values instead of returning them as stored: the id is
 * cut at its first dot, the sub-category can be narrowed to the first of a comma list, the image
 * falls back from thumbnail to image, and int flags become booleans.
 */
package com.fennelio.mytrolley.model.home;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddOn;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddonItem;
import com.fennelio.mytrolley.util.Util;

import java.util.List;

public class ProductDetail implements Parcelable {

    /**
     * The JSON key "productId" maps here. It is read back through getId, which drops any part
     * after a dot.
     */
    @SerializedName("productId")
    @Expose
    private String id;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * May hold one id or a comma-separated list; getSubCategoryId and getSubCategoryIds read it
     * differently.
     */
    @SerializedName("subCategoryIds")
    @Expose
    private String subCategoryIds;

    @SerializedName("actualPrice")
    @Expose
    private Float actualPrice;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("breadth")
    @Expose
    private Float breadth;
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("costPrice")
    @Expose
    private Float costPrice;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("discountedPrice")
    @Expose
    private Float discountedPrice;
    /**
     * Kept as an int from JSON; getFeatureFlag reports any nonzero value as true.
     */
    @SerializedName("featureFlag")
    @Expose
    private int featureFlag;
    @SerializedName("height")
    @Expose
    private Float height;
    /**
     * There are two separate delete fields. isDelete is a nullable Boolean read from "isDelete";
     * isDeleted below is an Integer read from "isDeleted" that stays 0 when the key is absent.
     * getDelete returns the first and getIsDelete the second.
     */
    @SerializedName("isDelete")
    @Expose
    private Boolean isDelete;

    @SerializedName("isRedeemable")
    @Expose
    private int isRedeemable;

    @SerializedName("isDeleted")
    @Expose
    private Integer isDeleted = 0;
    @SerializedName("length")
    @Expose
    private Float length;
    @SerializedName("loyalityPoints")
    @Expose
    private Float loaylityPoints;
    @SerializedName("manufacturer")
    @Expose
    private String manufacturer;
    @SerializedName("quantity")
    @Expose
    private float quantity;
    @SerializedName("isPicked")
    @Expose
    private float isPicked;
    /**
     * currentPrice has no step in writeToParcel or in the parcel constructor, so an instance
     * rebuilt from a parcel has it null.
     */
    @SerializedName("currentPrice")
    @Expose
    private Float currentPrice;
    @SerializedName("skuId")
    @Expose
    private String skuId;
    @SerializedName("weight")
    @Expose
    private Float weight;
    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    @SerializedName("isFavourite")
    @Expose
    private int isFavourite;
    @SerializedName("addOns")
    @Expose
    private List<AddOn> addOns = null;
    @Expose
    private List<AddonItem> addonitem = null;

    /**
     * Unlike its neighbours it carries no Gson annotations; it travels in the parcel as the last
     * int.
     */
    private int isRedeemableGift;
    @Expose
    @SerializedName("redemptionPoints")
    private float redemptionPoints;

    @Expose
    @SerializedName("quantityBooked")
    private int quantityBooked;
    @Expose
    @SerializedName("quantityPicked")
    private int quantityPicked;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * Kept on the device only: it has no Gson annotations, and it is the first value written to
     * and read from the parcel.
     */
    private String cartId;

    public ProductDetail() {
    }

    /**
     * Mirrors writeToParcel, and reading any value out of turn would shift every later read. For a
     * nullable Float, a 0 byte means null and any other byte means a float follows. For example,
     * an actualPrice of 12.5 is stored as byte 1 then 12.5f, while a null costPrice is a single 0
     * byte.
     */
    protected ProductDetail(Parcel in) {
        cartId = in.readString();
        itemQuantity = in.readInt();
        itemSelected = in.readInt();
        id = in.readString();
        branchId = in.readString();
        name = in.readString();
        subCategoryIds = in.readString();
        if (in.readByte() == 0) {
            actualPrice = null;
        } else {
            actualPrice = in.readFloat();
        }
        brand = in.readString();
        if (in.readByte() == 0) {
            breadth = null;
        } else {
            breadth = in.readFloat();
        }
        categoryId = in.readString();
        if (in.readByte() == 0) {
            costPrice = null;
        } else {
            costPrice = in.readFloat();
        }
        description = in.readString();
        if (in.readByte() == 0) {
            discountedPrice = null;
        } else {
            discountedPrice = in.readFloat();
        }
        featureFlag = in.readInt();
        if (in.readByte() == 0) {
            height = null;
        } else {
            height = in.readFloat();
        }
        // The byte is 0 for null, 1 for true and 2 for false; any nonzero byte other than 1 yields
        // false.
        byte tmpIsDelete = in.readByte();
        isDelete = tmpIsDelete == 0 ? null : tmpIsDelete == 1;
        isRedeemable = in.readInt();
        isDeleted = in.readInt();
        if (in.readByte() == 0) {
            length = null;
        } else {
            length = in.readFloat();
        }
        if (in.readByte() == 0) {
            loaylityPoints = null;
        } else {
            loaylityPoints = in.readFloat();
        }
        manufacturer = in.readString();
        quantity = in.readFloat();
        isPicked = in.readFloat();
        quantityBooked = in.readInt();
        quantityPicked = in.readInt();
        redemptionPoints = in.readFloat();
        skuId = in.readString();
        if (in.readByte() == 0) {
            weight = null;
        } else {
            weight = in.readFloat();
        }
        image = in.readString();
        thumbnail = in.readString();
        isFavourite = in.readInt();
        // Each list is rebuilt through its element type's CREATOR, in the same order
        // writeTypedList wrote them. A list written as null comes back as null.
        addOns = in.createTypedArrayList(AddOn.CREATOR);
        addonitem = in.createTypedArrayList(AddonItem.CREATOR);
        isRedeemableGift = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The cart and selection values go first, ahead of the product fields, because the
        // constructor reads them first.
        dest.writeString(cartId);
        dest.writeInt(itemQuantity);
        dest.writeInt(itemSelected);
        dest.writeString(id);
        dest.writeString(branchId);
        dest.writeString(name);
        dest.writeString(subCategoryIds);
        if (actualPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(actualPrice);
        }
        dest.writeString(brand);
        if (breadth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(breadth);
        }
        dest.writeString(categoryId);
        if (costPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(costPrice);
        }
        dest.writeString(description);
        if (discountedPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(discountedPrice);
        }
        dest.writeInt(featureFlag);
        if (height == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(height);
        }
        // All three states fit in one byte, so a null Boolean survives the round trip.
        dest.writeByte((byte) (isDelete == null ? 0 : isDelete ? 1 : 2));
        dest.writeInt(isRedeemable);
        dest.writeInt(isDeleted);
        if (length == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(length);
        }
        if (loaylityPoints == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(loaylityPoints);
        }
        dest.writeString(manufacturer);
        // quantity, isPicked, quantityBooked, quantityPicked and redemptionPoints are primitives,
        // so they are written without presence bytes.
        dest.writeFloat(quantity);
        dest.writeFloat(isPicked);
        dest.writeInt(quantityBooked);
        dest.writeInt(quantityPicked);
        dest.writeFloat(redemptionPoints);
        dest.writeString(skuId);
        if (weight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(weight);
        }
        dest.writeString(image);
        dest.writeString(thumbnail);
        dest.writeInt(isFavourite);
        // Each element is written through its own writeToParcel; the constructor reads the lists
        // back in this same order.
        dest.writeTypedList(addOns);
        dest.writeTypedList(addonitem);
        dest.writeInt(isRedeemableGift);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ProductDetail> CREATOR = new Parcelable.Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };

    /**
     * Returns the text before the first dot, so "105.0" gives "105", while "105" is returned
     * unchanged.
     */
    public String getId() {
        if (id.contains(".")) {
            return id.split("\\.")[0];
        } else {
            return id;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the first id of a comma list: "12,15" gives "12", and a single "12" is returned as
     * stored. An empty value, judged after passing through Util.assign, gives "". Any exception is
     * printed and "" is returned.
     */
    public String getSubCategoryId() {
        String[] splitSubcatID;
        String subCategoryId = "";
        try {
            if (!TextUtils.isEmpty(Util.assign(subCategoryIds))) {
                if (subCategoryIds.contains(",")) splitSubcatID = subCategoryIds.split(",");
                else return subCategoryIds;
                subCategoryId = splitSubcatID[0];
            } else {
                subCategoryId = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryIds) {
        this.subCategoryIds = subCategoryIds;
    }

    /**
     * Unlike getSubCategoryId, every stored id is returned: "12,15" gives "12,15" and "12" gives
     * "12". An empty value gives "".
     */
    public String getSubCategoryIds() {
        String subCategoryId = "";
        // An exception raised during the check is printed, and "" is returned.
        try {
            if (!TextUtils.isEmpty(Util.assign(subCategoryIds))) {
                subCategoryId = subCategoryIds;
            } else {
                subCategoryId = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return subCategoryId;
    }

    public void setSubCategoryIds(String subCategoryIds) {
        this.subCategoryIds = subCategoryIds;
    }


    public Float getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Float actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Float getBreadth() {
        return breadth;
    }

    public void setBreadth(Float breadth) {
        this.breadth = breadth;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Float getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(Float costPrice) {
        this.costPrice = costPrice;
    }

    /**
     * Never returns null: a missing description reads as "".
     */
    public String getDescription() {
        return description != null ? description : "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(Float discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    /**
     * Any nonzero flag is true; for example, 2 gives true and 0 gives false.
     */
    public Boolean getFeatureFlag() {
        return featureFlag != 0;
    }

    public void setFeatureFlag(int featureFlag) {
        this.featureFlag = featureFlag;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Boolean getDelete() {
        return isDelete;
    }

    public void setDelete(Boolean delete) {
        isDelete = delete;
    }

    /**
     * As with the feature flag, any nonzero isRedeemable value gives true.
     */
    public Boolean getRedeemable() {
        return isRedeemable != 0;
    }

    public void setRedeemable(int redeemable) {
        isRedeemable = redeemable;
    }

    /**
     * Despite its name, this returns the Integer isDeleted, not the Boolean isDelete.
     */
    public Integer getIsDelete() {
        return isDeleted;
    }

    public void setIsDeleted(Integer delete) {
        isDeleted = delete;
    }

    public Float getLength() {
        return length;
    }

    public void setLength(Float length) {
        this.length = length;
    }

    public Float getLoaylityPoints() {
        return loaylityPoints;
    }

    public void setLoaylityPoints(Float loaylityPoints) {
        this.loaylityPoints = loaylityPoints;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    /**
     * isPicked is a float, and it is written to and read from the parcel as a float.
     */
    public float getIsPicked() {
        return isPicked;
    }

    public void setIsPicked(float isPicked) {
        this.isPicked = isPicked;
    }

    public Float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(Float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    /**
     * Prefers thumbnail when it is non-empty. When thumbnail is null or "", the full image address
     * is returned, which may itself be null. setImage sets only image, so its value is not
     * returned while a non-empty thumbnail is present.
     */
    public String getImage() {
        return !TextUtils.isEmpty(thumbnail) ? thumbnail : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * itemQuantity and itemSelected start at 0, have no Gson annotations, and travel in the parcel
     * right after cartId.
     */
    private int itemQuantity = 0;
    private int itemSelected = 0;
    /**
     * Countitem is not parcelled, so it is null on an instance rebuilt from a parcel.
     */
    private List<Integer> Countitem = null;

    public List<AddOn> getAddOns() {
        return addOns;
    }

    public void setAddOns(List<AddOn> addOns) {
        this.addOns = addOns;
    }

    public List<AddonItem> getAddonitem() {
        return addonitem;
    }

    public void setAddonitem(List<AddonItem> addonitem) {
        this.addonitem = addonitem;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(int itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public int getItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(int itemSelected) {
        this.itemSelected = itemSelected;
    }

    public List<Integer> getCountitem() {
        return Countitem;
    }


    public void setCountitem(List<Integer> countitem) {
        Countitem = countitem;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public float getRedemptionPoints() {
        return redemptionPoints;
    }

    public void setRedemptionPoints(float redemptionPoints) {
        this.redemptionPoints = redemptionPoints;
    }

    public int getIsRedeemableGift() {
        return isRedeemableGift;
    }

    public void setIsRedeemableGift(int isRedeemableGift) {
        this.isRedeemableGift = isRedeemableGift;
    }

    public int getQuantityBooked() {
        return quantityBooked;
    }

    public void setQuantityBooked(int quantityBooked) {
        this.quantityBooked = quantityBooked;
    }

    public int getQuantityPicked() {
        return quantityPicked;
    }

    public void setQuantityPicked(int quantityPicked) {
        this.quantityPicked = quantityPicked;
    }

    }
