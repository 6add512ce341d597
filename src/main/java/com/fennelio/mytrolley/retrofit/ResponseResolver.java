/*
 * Base Retrofit callback that turns each response or failure into a call to the subclass's success
 * or failure. A constructor may show a progress dialog at once, so the resolver should be created
 * as the request is enqueued; onResponse and onFailure both dismiss that dialog first. Non-2xx
 * responses are parsed into an APIError by ErrorUtils, and exceptions are mapped to readable
 * messages with the fixed status 900. Both error paths pass through fireError. It may show a
 * warning dialog or restart the app on session expiry, and it then calls failure.
 */
package com.fennelio.mytrolley.retrofit;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.customview.ProgressDialog;
import com.fennelio.mytrolley.util.dialog.CustomAlertDialog;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseResolver<T> implements Callback<T> {

    private static final String RESOLVE_NETWORK_ERROR = "Resolve Network Error = ";
    private static final String NO_INTERNET_MESSAGE = "No internet connection. Please try again later.";
    private static final String REMOTE_SERVER_FAILED_MESSAGE = "Application server could not respond. Please try later.";
    /**
     * Public because ErrorUtils falls back to it when an error body cannot be parsed and the
     * response carries no message.
     */
    public static final String UNEXPECTED_ERROR_OCCURRED = "Something went wrong. Please try again later";

    private Boolean showLoading = false;
    private Boolean showError = false;
    /**
     * Stays null with the no-argument constructor; fireError reads it only after showError is
     * true, which that constructor never sets.
     */
    private WeakReference<Context> weakContext = null;// Avoid memory leak
    private static final String PARSING_ERROR = "Parsing error";

    public ResponseResolver() {
    }

    public ResponseResolver(Context weakContext) {
        this.weakContext = new WeakReference<Context>(weakContext);
    }

    public ResponseResolver(Context weakContext, Boolean showLoading) {
        this.weakContext = new WeakReference<Context>(weakContext);
        this.showLoading = showLoading;
        // The spinner appears as soon as the resolver is built. Unlike in the three-argument
        // constructor, an exception from showing it reaches the caller.
        if (showLoading) {
            ProgressDialog.showProgressDialog(weakContext, weakContext.getString(R.string.loading));
        }
    }


    public ResponseResolver(Context weakContext, Boolean showLoading, Boolean showErrors) {
        this.weakContext = new WeakReference<Context>(weakContext);
        this.showLoading = showLoading;
        this.showError = showErrors;
        if (showLoading) {
            try {
                ProgressDialog.showProgressDialog(weakContext, weakContext.getString(R.string.loading));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Dismissed before branching so the spinner closes on both success and HTTP error; the
        // body passed to success can be null, for example on a 204.
        ProgressDialog.dismissProgressDialog();
        if (response.isSuccessful()) {
            success(response.body());
        } else {
            fireError(ErrorUtils.parseError(response));
        }
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("onFailure==", t.getMessage());
        ProgressDialog.dismissProgressDialog();
        // An exception carries no HTTP status, so the error uses ErrorUtils' fixed 900 code with a
        // message chosen by exception type.
        fireError(new APIError(ErrorUtils.DEFAULT_STATUS_CODE, resolveNetworkError(t)));
    }

    public void fireError(APIError error) {
        Log.e("fireError==", error.getMessage());
        // The dialog needs showError set and a still-live context. checkAuthorizationError runs
        // only inside this check, so session-expiry handling happens only for resolvers that show
        // errors, while failure is called in every case.
        if (showError && weakContext.get() != null) {
            if(checkAuthorizationError(error))
            new CustomAlertDialog.Builder(weakContext.get())
                    .setTitle("Warning")
                    .setMessage(error.getMessage())
                    .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {

                        }
                    })
                    .show();
        }
        failure(error);
    }

    public Boolean checkAuthorizationError(APIError error) {
        // On session expiry, stored data is cleared and the app restarted, and returning false
        // suppresses the warning dialog; any other status returns true so it shows.
        if (error.getStatusCode() == AppConstant.SESSION_EXPIRED) {
            CommonData.clearData();
            Util.restartAppOnSessionExpired(weakContext.get());
            return false;
        } else
            return true;

    }

    /**
     * UnknownHostException and ConnectException both map to the no-internet text, a timeout to the
     * server text, a Gson syntax error to a fixed parsing message, and anything else to a generic
     * retry text.
     */
    private String resolveNetworkError(Throwable e) {

        // Cannot connect to server
        if (e instanceof UnknownHostException) {
            return MyApplication.getAppContext().getResources().getString(R.string.error_internet_not_connected);

        }
        //Server hung after connection was established
        else if (e instanceof SocketTimeoutException) {
            e.printStackTrace();
            return MyApplication.getAppContext().getResources().getString(R.string.error_application_server);
        }
        // No connection
        else if (e instanceof ConnectException) {
            e.printStackTrace();
            return MyApplication.getAppContext().getResources().getString(R.string.error_internet_not_connected);
        }
        //gson parsing error
        else if (e instanceof JsonSyntaxException) {
            e.printStackTrace();
            return PARSING_ERROR;
        }
        //other Network Error
        else {
            return MyApplication.getAppContext().getResources().getString(R.string.please_try_again);
        }

    }

    /**
     * Called for any 2xx response, after the progress dialog is dismissed.
     */
    public abstract void success(T response);

    /**
     * Called for every error, after any warning dialog or session handling in fireError.
     */
    public abstract void failure(APIError error);

}
