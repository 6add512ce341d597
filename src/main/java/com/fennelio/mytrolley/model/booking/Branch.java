package com.fennelio.mytrolley.model.booking;

import com.fennelio.mytrolley.model.home.Store;

/**
 * The branch an order was placed with, under its "branch" key. It is a Store (key "branchId"
 * and the other branch keys).
 */
public class Branch extends Store {

    public Branch() {
    }
}
