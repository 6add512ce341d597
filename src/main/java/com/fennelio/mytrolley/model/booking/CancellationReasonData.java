package com.fennelio.mytrolley.model.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of CancellationReasonResponse: the reasons offered in the cancel dialog.
 */
public class CancellationReasonData {

    @SerializedName("cancellationReasonData")
    @Expose
    private List<CancelReason> cancellationReasonData = null;

    public List<CancelReason> getCancellationReasonData() {
        return cancellationReasonData;
    }
}
