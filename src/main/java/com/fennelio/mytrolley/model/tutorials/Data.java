package com.fennelio.mytrolley.model.tutorials;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of TutorialsResponse: the tutorial pages in the order they are shown.
 */
public class Data {

    @SerializedName("tutorialData")
    @Expose
    private List<TutorialDatum> tutorialData = null;

    public List<TutorialDatum> getTutorialData() {
        return tutorialData;
    }
}
