package com.fennelio.mytrolley.retrofit;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * This class contains API error related stuff like converting bad responses to APIError object
 */

final class ErrorUtils {

	/**
	 * This lies outside the HTTP status range, so it marks errors that never got a usable server
	 * status.
	 */
	static final int DEFAULT_STATUS_CODE = 900; // some custom status code
	
	private ErrorUtils() {
    }

    /**
     * This method converts the bad response for this particular request back into a APIError object given its response
     *
     * @param response Server's APIError response for the bad request just made
     * @return the parsed APIError object that contains more information about the bad response
     */
    static APIError parseError(Response<?> response) {
        // Uses the converter registered on the shared Retrofit instance, so the error body must
        // match APIError's JSON shape.
        Converter<ResponseBody, APIError> errorConverter =
                RestClient.getRetrofitBuilder().responseBodyConverter(APIError.class, new Annotation[0]);
        try {
        	// Without an error body, the HTTP code and reason phrase are used instead.
        	APIError error = (response.errorBody() != null) ? errorConverter.convert(response.errorBody())
        			: new APIError(response.code(),response.message());
            return error;
        } catch (Exception e) {
        	// even parse error fails
        	int code = response.code() != 0 ? response.code() : DEFAULT_STATUS_CODE;
        	String msg = response.message() != null && !response.message().isEmpty() ? response.message() : ResponseResolver.UNEXPECTED_ERROR_OCCURRED;

        	return new APIError(code, msg);
        }
    } // method parseError
}
