/*
 * Sends a reverse-geocoding request for one coordinate pair and reports the result to a callback.
 * build() copies the builder's values into an immutable instance and sends the request
 * immediately. The response is classified in order: an HTTP failure or missing body, then a status
 * other than RESPONSE_GOOGLE, then a missing first result. The first three cases become error
 * messages; a usable result becomes a GeoCodedResponse. Both outcomes go through mainHandler.
 */
package com.fennelio.mytrolley.util.googledirections;

import android.os.Handler;
import android.os.Looper;

import com.fennelio.mytrolley.constant.ApiKeyConstant;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedApiResponse;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reverse-geocodes a latitude/longitude with the Google Geocoding API. build() sends the request
 * at once; the result comes back asynchronously to the GeoCodedCallBack on the main thread. Any
 * status other than "OK", an empty result list or a network failure goes to onFailureGeo.
 * The first result is read the way GeocoderService.getCityZip reads it.
 */
public class GeoCodedAddress implements ApiKeyConstant, AppConstant {

    private static final String TAG = GeoCodedAddress.class.getName();
    private static final String PARAM_LANGUAGE = "language";
    private static final String RESPONSE_REQUEST_DENIED = "REQUEST_DENIED";

    private final String apiKey;
    private final double latitude;
    private final double longitude;
    private final String language;
    private final GeoCodedCallBack geoCodedCallBack;
    /**
     * Posting makes the callback run on the main thread on a later loop turn, wherever Retrofit
     * calls back.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private GeoCodedAddress(Builder builder) {
        this.apiKey = builder.apiKey;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.language = builder.language;
        this.geoCodedCallBack = builder.geoCodedCallBack;
    }

    private void fetchAddress() {
        Map<String, String> queryParams = new HashMap<>();
        // For example, latitude 12.5 and longitude 77.25 give "12.5,77.25".
        queryParams.put(LATLNG, latitude + "," + longitude);
        // A null key or language is left out of the query rather than sent empty.
        if (apiKey != null) {
            queryParams.put(KEY, apiKey);
        }
        if (language != null) {
            queryParams.put(PARAM_LANGUAGE, language);
        }
        RestClient.getGoogleApiInterface().getGeoAddress(queryParams).enqueue(new Callback<GeoCodedApiResponse>() {
            @Override
            public void onResponse(Call<GeoCodedApiResponse> call, Response<GeoCodedApiResponse> response) {
                GeoCodedApiResponse body = response.body();
                // A non-2xx code, or a body that could not be parsed, both count as a generic API
                // error.
                if (!response.isSuccessful() || body == null) {
                    postFailure(ERROR_MSG_API_ERROR);
                    return;
                }
                // The constant is on the left of equals, so a null status counts as a failure
                // rather than throwing.
                if (!RESPONSE_GOOGLE.equals(body.getStatus())) {
                    postFailure(getErrorMessage(body));
                    return;
                }
                GeoCodedResponse geoCodedResponse = toGeoCodedResponse(body);
                // Null here means no usable first result, which is reported as zero results.
                if (geoCodedResponse == null) {
                    postFailure(ERROR_MSG_ZERO_RESULTS);
                } else {
                    postSuccess(geoCodedResponse);
                }
            }

            @Override
            public void onFailure(Call<GeoCodedApiResponse> call, Throwable t) {
                Log.e(TAG, t.getMessage());
                postFailure(ERROR_MSG_API_ERROR);
            }
        });
    }

    /**
     * Known statuses map to fixed messages. For any other status, the API's own error_message is
     * used if present, and the unknown-error message otherwise.
     */
    private static String getErrorMessage(GeoCodedApiResponse body) {
        String status = body.getStatus();
        if (RESPONSE_GOOGLE_ERROR.equals(status)) {
            return ERROR_MSG_ZERO_RESULTS;
        } else if (RESPONSE_INVALID_REQUEST.equals(status)) {
            return ERROR_MSG_INVALID_REQUEST;
        } else if (RESPONSE_REQUEST_DENIED.equals(status)) {
            return ERROR_MSG_REQUEST_DENIED;
        } else if (body.getErrorMessage() != null) {
            return body.getErrorMessage();
        }
        return ERROR_MSG_UNKNOWN_ERROR;
    }

    /**
     * Only the first result is used. A component can list several types, and a later matching
     * component overwrites an earlier one; types compare case-insensitively.
     */
    private static GeoCodedResponse toGeoCodedResponse(GeoCodedApiResponse body) {
        List<GeoCodedApiResponse.Result> results = body.getResults();
        if (results == null || results.isEmpty() || results.get(0) == null) {
            return null;
        }
        GeoCodedApiResponse.Result result = results.get(0);
        // Components that are missing leave these as "" rather than null.
        String streetNumber = "";
        String locality = "";
        String postalCode = "";
        if (result.getAddressComponents() != null) {
            // For example, a component with types locality and political sets locality. A later
            // component that also lists locality replaces that value.
            for (GeoCodedApiResponse.AddressComponent component : result.getAddressComponents()) {
                if (component == null || component.getTypes() == null) {
                    continue;
                }
                for (String type : component.getTypes()) {
                    if (STREET_NAME.equalsIgnoreCase(type)) {
                        streetNumber = component.getLongName();
                    }
                    if (LOCALITY.equalsIgnoreCase(type)) {
                        locality = component.getLongName();
                    }
                    if (POSTAL_CODE.equalsIgnoreCase(type)) {
                        postalCode = component.getLongName();
                    }
                }
            }
        }
        // The formatted address is passed through as received and may be null.
        return new GeoCodedResponse(result.getFormattedAddress(), streetNumber, locality, postalCode);
    }

    private void postSuccess(final GeoCodedResponse geoCodedResponse) {
        // With no callback, the outcome is discarded silently.
        if (geoCodedCallBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                geoCodedCallBack.onSuccessGeo(geoCodedResponse);
            }
        });
    }

    private void postFailure(final String msg) {
        if (geoCodedCallBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                geoCodedCallBack.onFailureGeo(msg);
            }
        });
    }

    public static class Builder {
        private String apiKey;
        private double latitude;
        private double longitude;
        private String language;
        private GeoCodedCallBack geoCodedCallBack;

        /**
         * apiKey and language may be null; fetchAddress then omits them.
         */
        public Builder setGeoLatLan(String apiKey, double latitude, double longitude, String language) {
            this.apiKey = apiKey;
            this.latitude = latitude;
            this.longitude = longitude;
            this.language = language;
            return this;
        }

        public Builder setGeoCodedCallBacks(GeoCodedCallBack geoCodedCallBack) {
            this.geoCodedCallBack = geoCodedCallBack;
            return this;
        }

        /**
         * Sends the lookup; the result arrives later through the callback.
         */
        public GeoCodedAddress build() {
            // The request is sent before build returns. Later changes to the builder do not affect
            // this instance, because the values were copied.
            GeoCodedAddress geoCodedAddress = new GeoCodedAddress(this);
            geoCodedAddress.fetchAddress();
            return geoCodedAddress;
        }
    }
}
