/*
 * Holds one subcategory entry from a JSON response. Its products and banners stay as JSON strings
 * until a getter parses them into typed lists with Gson. The parsing runs again on every getter
 * call and returns a fresh list each time, so changes to a returned list never reach the stored
 * string. The two getters fail differently: products parsing lets Gson exceptions escape, while
 * banners parsing catches them and returns an empty list.
 */
package com.fennelio.mytrolley.model.home;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SubCategory {

    @SerializedName("subCategoryId")
    @Expose
    private String id;

    @SerializedName("branchId")
    @Expose
    private String branchId;

    @SerializedName("parentCategoryId")
    @Expose
    private String parentCategoryId;

    @SerializedName("categoryIcon")
    @Expose
    private String categoryIcon;

    @SerializedName("subCategoryImage")
    @Expose
    private String categoryImage;

    @SerializedName("isDelete")
    @Expose
    private Boolean isDelete;

    // Raw JSON array of products, parsed on demand
    @SerializedName("products")
    @Expose
    private String productDetails;

    @SerializedName("subCategoryName")
    @Expose
    private String categoryName;

    @SerializedName("description")
    @Expose
    private String description;

    // Raw JSON array of banners, parsed on demand
    @SerializedName("banners")
    @Expose
    private String banners;

    public String getId() {
        return id;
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

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Parses productDetails on each call. If the field is null, Gson's fromJson returns null.
     * Malformed JSON throws out of this method, since nothing catches it here.
     */
    public ArrayList<ProductDetail> getProductDetails() {

        Type type;
        ArrayList<ProductDetail> list = new ArrayList<>();
        // serializeNulls only affects writing JSON, so it has no effect on the parse below.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // The anonymous TypeToken subclass keeps the generic ArrayList<ProductDetail> type, so
        // Gson builds ProductDetail elements rather than generic maps.
        type = new TypeToken<ArrayList<ProductDetail>>(){}.getType();
        // Replaces the empty list created above, so the caller receives whatever Gson produced,
        // including null.
        list = gson.fromJson(productDetails, type);
        return list;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Unlike getProductDetails, this returns the empty list created here when parsing throws. For
     * example, if banners holds text that is not a JSON array, the exception is printed and an
     * empty list comes back. A null banners string still yields null from fromJson, not the empty
     * list.
     */
    public ArrayList<Banners> getBanners() {
        ArrayList<Banners> list = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            list = gson.fromJson(banners, new TypeToken<ArrayList<Banners>>(){}.getType());
        }catch (Exception e){
            // The exception is only printed, so callers cannot distinguish a parse failure from an
            // empty banners array.
            e.printStackTrace();
        }
        return list;
    }

    public void setBanners(String banners) {
        this.banners = banners;
    }
}
