/*
 * Describes one tutorial entry: an id, a block flag, a pair of image URLs and a description. Gson
 * maps it from JSON, and it is passed between components as a Parcelable. Unlike TrackingData it
 * uses writeValue/readValue, which store a type tag before each value. The Parcel constructor must
 * therefore read the four values in the same order that writeToParcel writes them.
 */
package com.fennelio.mytrolley.model.tutorials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TutorialDatum implements Parcelable {

    @SerializedName("tutorialId")
    @Expose
    private int tutorialId;
    @SerializedName("isBlock")
    @Expose
    private boolean isBlock;
    @SerializedName("tutorialsImageURL")
    @Expose
    private TutorialsImageURL tutorialsImageURL;
    @SerializedName("description")
    @Expose
    private String description;
    public final static Parcelable.Creator<TutorialDatum> CREATOR = new Creator<TutorialDatum>() {


        @SuppressWarnings({
                "unchecked"
        })
        public TutorialDatum createFromParcel(Parcel in) {
            return new TutorialDatum(in);
        }

        public TutorialDatum[] newArray(int size) {
            return (new TutorialDatum[size]);
        }

    }
            ;

    protected TutorialDatum(Parcel in) {
        // readValue returns a boxed Integer or Boolean here, and the casts unbox them. This works
        // because writeToParcel always writes the primitive fields as non-null values.
        this.tutorialId = ((int) in.readValue((int.class.getClassLoader())));
        this.isBlock = ((boolean) in.readValue((boolean.class.getClassLoader())));
        // The nested TutorialsImageURL is Parcelable, so writeValue stores it as a parcelable and
        // readValue rebuilds it through its CREATOR. A null image object round-trips as null.
        this.tutorialsImageURL = ((TutorialsImageURL) in.readValue((TutorialsImageURL.class.getClassLoader())));
        this.description = ((String) in.readValue((String.class.getClassLoader())));
    }

    public TutorialDatum() {
    }

    /**
     * @return The tutorialId
     */
    public int getTutorialId() {
        return tutorialId;
    }

    /**
     * @param tutorialId The tutorialId
     */
    public void setTutorialId(int tutorialId) {
        this.tutorialId = tutorialId;
    }

    /**
     * @return The isBlock
     */
    public boolean isIsBlock() {
        return isBlock;
    }

    /**
     * @param isBlock The isBlock
     */
    public void setIsBlock(boolean isBlock) {
        this.isBlock = isBlock;
    }

    /**
     * @return The tutorialsImageURL
     */
    public TutorialsImageURL getTutorialsImageURL() {
        return tutorialsImageURL;
    }

    /**
     * @param tutorialsImageURL The tutorialsImageURL
     */
    public void setTutorialsImageURL(TutorialsImageURL tutorialsImageURL) {
        this.tutorialsImageURL = tutorialsImageURL;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tutorialId);
        dest.writeValue(isBlock);
        dest.writeValue(tutorialsImageURL);
        dest.writeValue(description);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

}
