package com.fennelio.mytrolley.util.googledirections.geocodingmodel;

/**
 * The address parts of the first geocoding result. A part the result does not have is "".
 */
public class GeoCodedResponse {

    private final String formattedAddress;
    private final String streetNumber;
    private final String locality;
    private final String postalCode;

    public GeoCodedResponse(String formattedAddress, String streetNumber, String locality, String postalCode) {
        this.formattedAddress = formattedAddress;
        this.streetNumber = streetNumber;
        this.locality = locality;
        this.postalCode = postalCode;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getLocality() {
        return locality;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
