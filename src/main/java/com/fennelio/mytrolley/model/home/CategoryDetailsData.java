package com.fennelio.mytrolley.model.home;

/**
 * Payload of the category details call: the category with all its sub-categories. It has the
 * shape of InventoryDetail, whose sub-categories it fills in.
 */
public class CategoryDetailsData extends InventoryDetail {
}
