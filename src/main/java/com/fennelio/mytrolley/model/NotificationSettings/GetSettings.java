package com.fennelio.mytrolley.model.NotificationSettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the settings call: the wallet balance and the notification switch.
 */
public class GetSettings {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
