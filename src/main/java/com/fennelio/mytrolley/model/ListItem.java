package com.fennelio.mytrolley.model;

/**
 * Common type of the rows that share one list: an add-on group header (AddOn) or one of its
 * choices (AddonItem) in the add-on dialog, and the grocery list models. Rows are told apart with
 * instanceof. It holds no state of its own.
 */
public abstract class ListItem {

    public ListItem() {
    }
}
