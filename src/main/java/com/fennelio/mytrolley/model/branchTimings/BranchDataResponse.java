package com.fennelio.mytrolley.model.branchTimings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the branch details call: the branch's opening hours.
 */
public class BranchDataResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
