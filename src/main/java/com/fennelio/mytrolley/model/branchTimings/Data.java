/*
 * Gson fills branchData from the "branchData" key inside data; callers read the hours and open
 * status through getBranchData().
 */
package com.fennelio.mytrolley.model.branchTimings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of BranchDataResponse.
 */
public class Data {

    @SerializedName("branchData")
    @Expose
    private BranchData branchData;

    public BranchData getBranchData() {
        return branchData;
    }
}
