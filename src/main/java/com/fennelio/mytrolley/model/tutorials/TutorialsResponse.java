package com.fennelio.mytrolley.model.tutorials;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the tutorials call: the pages of the first-run walkthrough.
 */
public class TutorialsResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
