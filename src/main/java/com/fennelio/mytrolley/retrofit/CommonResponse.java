package com.fennelio.mytrolley.retrofit;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common response for both success and error both into json format and simply transfer to model class
 */


public class CommonResponse {

    @SerializedName("customMessage")
    @Expose
    private String customMessage;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The status code is kept as a string here, unlike the int code used by APIError.
     */
    @SerializedName("statusCode")
    @Expose
    private String statusCode;

    @SerializedName("data")
    @Expose
    private Object data;

    /**
     *
     * @return
     * The customMessage
     */
    public String getCustomMessage() {
        return customMessage;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @return
     * The statusCode
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     *
     * @return
     * The data
     */
    public Object getData() {
        return data;
    }


    /**
     * Data arrives as an untyped Gson tree of maps and lists. Writing it back to JSON and reading
     * it into the given class yields the typed model. Null data gives null.
     */
    public <T> T toResponseModel(Class<T> responseModel){
    	return new Gson().fromJson (new Gson().toJson(data), responseModel);
    }

    @Override
    public String toString() {
        return statusCode + " " + message + "\n" + data;
    }
}
