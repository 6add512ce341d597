/*
 * Holds the display values for one menu entry: a name, a secondary name, an image URL and a
 * view-type flag. The constructor sets all four together and the setters change them later.
 * Nothing here checks or copies its inputs, so null strings are stored and returned as given.
 */
package com.fennelio.mytrolley.model.tempmodel;

public class ViewOnLineMenuDTO {

    private String itemName;
    private String itemSubName;
    private String imageUrl;
    /**
     * The false initializer is always replaced by the value passed to the only constructor.
     */
    private boolean isViewType = false;

    public ViewOnLineMenuDTO(String itemName, String itemSubName, String imageUrl, boolean isViewType) {
        this.itemName = itemName;
        this.itemSubName = itemSubName;
        this.imageUrl = imageUrl;
        this.isViewType = isViewType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemSubName() {
        return itemSubName;
    }

    public void setItemSubName(String itemSubName) {
        this.itemSubName = itemSubName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isViewType() {
        return isViewType;
    }

    public void setViewType(boolean viewType) {
        isViewType = viewType;
    }
}
