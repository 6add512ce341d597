package com.fennelio.mytrolley.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reason the customer can give for cancelling an order. selected is the choice made in the
 * cancel dialog.
 */
public class CancelReason {

    @SerializedName("description")
    @Expose
    private String description;

    private boolean selected;

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
