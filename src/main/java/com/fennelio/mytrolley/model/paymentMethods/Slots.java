package com.fennelio.mytrolley.model.paymentMethods;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery slot: its id, start and end times, the day it falls on (0 Sunday .. 6 Saturday) and
 * an optional text shown after the times.
 */
public class Slots {

    @SerializedName("slotId")
    @Expose
    private String slotId;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("dayId")
    @Expose
    private Integer dayId;
    @SerializedName("suffixWithSlot")
    @Expose
    private String suffixWithSlot;

    public String getSlotId() {
        return slotId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getDayId() {
        return dayId;
    }

    public String getSuffixWithSlot() {
        return suffixWithSlot;
    }
}
