package com.fennelio.mytrolley.util.googledirections.geocodingmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the Google Geocoding API (maps/api/geocode/json): status, optional error text and the
 * results, of which only the formatted address and address components are read.
 */
public class GeoCodedApiResponse {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    @SerializedName("results")
    @Expose
    private List<Result> results;

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<Result> getResults() {
        return results;
    }

    public static class Result {

        @SerializedName("formatted_address")
        @Expose
        private String formattedAddress;

        @SerializedName("address_components")
        @Expose
        private List<AddressComponent> addressComponents;

        public String getFormattedAddress() {
            return formattedAddress;
        }

        public List<AddressComponent> getAddressComponents() {
            return addressComponents;
        }
    }

    public static class AddressComponent {

        @SerializedName("long_name")
        @Expose
        private String longName;

        @SerializedName("types")
        @Expose
        private List<String> types;

        public String getLongName() {
            return longName;
        }

        public List<String> getTypes() {
            return types;
        }
    }
}
