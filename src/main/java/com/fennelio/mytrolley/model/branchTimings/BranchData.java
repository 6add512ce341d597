package com.fennelio.mytrolley.model.branchTimings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fennelio.mytrolley.model.restronDetails.Availability;

import java.util.List;

/**
 * Opening hours of one branch, a day and its hours per entry, and whether it is open now
 * (openingStatus 1 open, 2 closed, 3 busy).
 */
public class BranchData {

    @SerializedName("availability")
    @Expose
    private List<Availability> availability = null;
    @SerializedName("openingStatus")
    @Expose
    private int openingStatus;

    public List<Availability> getAvailability() {
        return availability;
    }

    public int getOpeningStatus() {
        return openingStatus;
    }
}
