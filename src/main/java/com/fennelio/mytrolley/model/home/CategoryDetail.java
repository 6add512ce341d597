package com.fennelio.mytrolley.model.home;

/**
 * A category found by a product search, with the sub-categories that hold the matching products.
 * It has the shape of InventoryDetail.
 */
public class CategoryDetail extends InventoryDetail {
}
