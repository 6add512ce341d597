package com.fennelio.mytrolley.model.booking;

import com.fennelio.mytrolley.model.home.ProductDetail;

/**
 * A product of an order under its "menus" key. It is a ProductDetail, as BookingOrder maps the
 * same key.
 */
public class Menu extends ProductDetail {

    public Menu() {
    }
}
