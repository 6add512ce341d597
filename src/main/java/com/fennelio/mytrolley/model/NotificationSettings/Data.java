package com.fennelio.mytrolley.model.NotificationSettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of GetSettings. isNotificationOn has the key the settings update sends.
 */
public class Data {

    @SerializedName("walletAmount")
    @Expose
    private float walletAmount;
    @SerializedName("isNotificationOn")
    @Expose
    private boolean isNotificationOn;

    public float getWalletAmount() {
        return walletAmount;
    }

    public boolean isNotificationOn() {
        return isNotificationOn;
    }
}
