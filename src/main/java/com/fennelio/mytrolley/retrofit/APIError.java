/*
 * Immutable error result whose getters replace a missing code or message with defaults.
 */
package com.fennelio.mytrolley.retrofit;

import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;

public class APIError {

    private final int statusCode;
    private final String message;

    public APIError(int statusCode, String message) {
        this.message = message;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        // A code of 0 counts as missing. For example, new APIError(0, null) reports
        // ErrorUtils.DEFAULT_STATUS_CODE and the app's localized please-try-again string.
        return statusCode == 0 ? ErrorUtils.DEFAULT_STATUS_CODE : statusCode;
    }

    public String getMessage() {
        return message == null ? MyApplication.getAppContext().getResources().getString(R.string.please_try_again) : message;
    }
}
