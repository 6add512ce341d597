/*
 * Runs the Facebook SDK login for one activity and turns a successful login into the listener's
 * onSocialLogin call. loginViaFacebook has to run before doLogin so that a callback is registered
 * on the shared LoginManager. The returned CallbackManager is what passes the SDK's result to that
 * callback. A login success is not reported yet: the Graph profile request has to finish first,
 * and its failure ends in onError like an SDK error.
 */
package com.fennelio.mytrolley.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fennelio.mytrolley.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook login for one activity. loginViaFacebook registers the listener and returns the
 * CallbackManager that the activity must feed every onActivityResult; doLogin opens the Facebook
 * login. On success the profile (id, first and last name, e-mail) is read with a Graph "me"
 * request and handed to onSocialLogin.
 */
public class FacebookLogin {

    /**
     * Passed as the social type of onSocialLogin.
     */
    public static final int SOCIAL_TYPE_FACEBOOK = 1;

    private static final String TAG = FacebookLogin.class.getName();
    private static final String FIELDS = "fields";
    /**
     * The Graph request asks only for these fields, so FacebookLoginData can hold nothing else.
     */
    private static final String PROFILE_FIELDS = "id,first_name,last_name,email";

    private final Activity activity;
    private CallbackManager callbackManager;

    public FacebookLogin(Activity activity) {
        this.activity = activity;
    }

    public CallbackManager loginViaFacebook(final OnFacebookLoginListener listener) {
        // Each call makes a new manager and registers it on the singleton LoginManager. The
        // activity must forward results to the manager returned by the latest call.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The listener hears nothing until the profile request below completes.
                requestProfile(loginResult.getAccessToken(), listener);
            }

            @Override
            public void onCancel() {
                if (listener != null)
                    listener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, error.getMessage());
                if (listener != null)
                    listener.onError();
            }
        });
        return callbackManager;
    }

    /**
     * Starts the Facebook login asking for the public profile and e-mail.
     */
    public void doLogin() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    private void requestProfile(AccessToken accessToken, final OnFacebookLoginListener listener) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (listener == null) {
                    return;
                }
                // A missing profile object or a Graph error both end in onError. The message is
                // logged only when the response carries an error.
                if (object == null || (response != null && response.getError() != null)) {
                    if (response != null && response.getError() != null)
                        Log.e(TAG, response.getError().getErrorMessage());
                    listener.onError();
                    return;
                }
                FacebookLoginData facebookLoginData = new FacebookLoginData(
                        optString(object, "id"),
                        optString(object, "first_name"),
                        optString(object, "last_name"),
                        optString(object, "email"));
                // SOCIAL_TYPE_FACEBOOK tells onSocialLogin which provider the data came from.
                listener.onSocialLogin(SOCIAL_TYPE_FACEBOOK, facebookLoginData);
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString(FIELDS, PROFILE_FIELDS);
        request.setParameters(parameters);
        request.executeAsync();
    }

    private static String optString(JSONObject object, String key) {
        // isNull is true for an absent key and for JSON null. Either becomes Java null instead of
        // a text value from optString.
        return object.isNull(key) ? null : object.optString(key);
    }
}
