package com.fennelio.mytrolley.model.contactUs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Payload of GetSubjectsResponse: the list of subjects, under the singular key "subject".
 */
public class Data {

    @SerializedName("subject")
    @Expose
    private ArrayList<Subject> subject = null;

    public ArrayList<Subject> getSubject() {
        return subject;
    }
}
