package com.fennelio.mytrolley.util;

import com.google.gson.Gson;
import com.fennelio.mytrolley.model.home.ProductDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * List operations on the in-memory cart list, which holds one entry per unit, so a product appears
 * once for each unit in the cart. Entries are matched by product id. Nothing is stored here;
 * callers save the list themselves.
 */
public class CartHelper {

    private final Gson gson = new Gson();

    /**
     * Removes one unit: the last entry with the item's product id. The list is left unchanged when
     * no entry matches.
     */
    public void removeItemFromCart(ArrayList<ProductDetail> list, ProductDetail item) {
        if (list == null || item == null) {
            return;
        }
        String productId = item.getId();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (productId.equals(list.get(i).getId())) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * The entry to append for one more unit of this item: a copy, so later changes to one entry
     * do not reach the others.
     */
    public ProductDetail getMeanuItem(ProductDetail item) {
        return gson.fromJson(gson.toJson(item), ProductDetail.class);
    }

    /**
     * Every entry with this product id, in list order.
     */
    public List<ProductDetail> getSameCartItems(ArrayList<ProductDetail> list, String productId) {
        List<ProductDetail> sameItems = new ArrayList<>();
        if (list == null) {
            return sameItems;
        }
        for (ProductDetail detail : list) {
            if (detail.getId().equals(productId)) {
                sameItems.add(detail);
            }
        }
        return sameItems;
    }

    /**
     * True when all the given entries carry the same add-ons, and for zero or one entry.
     */
    public boolean isSameAddOns(List<ProductDetail> items) {
        if (items == null || items.size() < 2) {
            return true;
        }
        String addOns = gson.toJson(items.get(0).getAddOns());
        String addonItems = gson.toJson(items.get(0).getAddonitem());
        for (int i = 1; i < items.size(); i++) {
            if (!addOns.equals(gson.toJson(items.get(i).getAddOns()))
                    || !addonItems.equals(gson.toJson(items.get(i).getAddonitem()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The number of units of this product in the list.
     */
    public int getCartItemCount(ArrayList<ProductDetail> list, String productId) {
        return getSameCartItems(list, productId).size();
    }
}
