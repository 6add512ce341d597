/*
 * Holds one cart line as plain mutable state: a no-argument constructor, then one setter per
 * field, with nothing worked out or checked inside the class. Some fields, such as description,
 * deliveryType, hasAddOns and addOns, can be set here but have no getter, so they are only carried
 * along with the stored object.
 */
package com.fennelio.mytrolley.model;

import com.fennelio.mytrolley.model.ViewOnlineMenu.AddOn;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddonItem;
import com.fennelio.mytrolley.model.home.Store;

import java.util.List;

/**
 * One line of the cart kept on the device. It is built from a product with setters and stored
 * with Paper: in "MY_CART" (a map from the line's key to the Item, database 1) or in
 * "MY_ADDON_CART" (a list, database 2, for products with chosen add-ons). It is never read from
 * JSON. itemId is the product id, branchId the branch the product comes from; price is the
 * product's price as text, and priceWithAddOns the unit price plus the chosen add-ons.
 */
public class Item {

    private String key;
    private String itemId;
    private String name;
    private String image;
    private String description;
    private String price;
    /**
     * A float, unlike price; for a product priced "10.50" with add-ons priced "1.00" and "0.50"
     * chosen, the caller stores 12.0 here.
     */
    private float priceWithAddOns;
    /**
     * Starts at 0 until set; no check here ties it to availableStockQuantity, so a caller that
     * must cap it does so before calling setQuantity.
     */
    private int quantity;
    private float availableStockQuantity;
    private String branchId;
    private String restaurantId;
    private String subCategoryId;
    private Store restaurantDetails;
    private String deliveryType;
    /**
     * Tells which of the two stores the line belongs to, 1 or 2; it is 0 on a fresh Item, so it
     * has to be set before the line is saved.
     */
    private int database;
    private boolean hasAddOns;
    private List<AddOn> addOns;
    private List<AddonItem> addonItems;
    private List<String> addOnIds;
    /**
     * A boxed Float, unlike redemptionPoints, so it can be null; unboxing a null from
     * getLoaylityPoints into a float throws NullPointerException.
     */
    private Float loaylityPoints;
    private float redemptionPoints;
    private boolean redeemable;

    /**
     * Leaves every field at its default: null for the object fields, including loaylityPoints, 0
     * for the numbers and false for the booleans.
     */
    public Item() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public float getPriceWithAddOns() {
        return priceWithAddOns;
    }

    public void setPriceWithAddOns(float priceWithAddOns) {
        this.priceWithAddOns = priceWithAddOns;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public float getAvailableStockQuantity() {
        return availableStockQuantity;
    }

    public void setAvailableStockQuantity(float availableStockQuantity) {
        this.availableStockQuantity = availableStockQuantity;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(String restaurantId) {
        this.restaurantId = restaurantId;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public Store getRestaurantDetails() {
        return restaurantDetails;
    }

    public void setRestaurantDetails(Store restaurantDetails) {
        this.restaurantDetails = restaurantDetails;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getDatabase() {
        return database;
    }

    public void setDatabase(int database) {
        this.database = database;
    }

    public void setHasAddOns(boolean hasAddOns) {
        this.hasAddOns = hasAddOns;
    }

    public void setAddOns(List<AddOn> addOns) {
        this.addOns = addOns;
    }

    public List<AddonItem> getAddonItems() {
        return addonItems;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to the caller's list show in this
     * Item; setAddOnIds and setAddOns work the same way.
     */
    public void setAddonItems(List<AddonItem> addonItems) {
        this.addonItems = addonItems;
    }

    public List<String> getAddOnIds() {
        return addOnIds;
    }

    public void setAddOnIds(List<String> addOnIds) {
        this.addOnIds = addOnIds;
    }

    public Float getLoaylityPoints() {
        return loaylityPoints;
    }

    public void setLoaylityPoints(Float loaylityPoints) {
        this.loaylityPoints = loaylityPoints;
    }

    public float getRedemptionPoints() {
        return redemptionPoints;
    }

    public void setRedemptionPoints(float redemptionPoints) {
        this.redemptionPoints = redemptionPoints;
    }

    public boolean isRedeemable() {
        return redeemable;
    }

    public void setRedeemable(boolean redeemable) {
        this.redeemable = redeemable;
    }
}
