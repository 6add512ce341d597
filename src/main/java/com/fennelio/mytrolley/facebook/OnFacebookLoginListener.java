/*
 * Callback for three login outcomes: success with type and data, cancel, or error.
 */
package com.fennelio.mytrolley.facebook;

public interface OnFacebookLoginListener {
    void onSocialLogin(int social_type,FacebookLoginData facebookLoginData);
    void onCancel();
    void onError();
}
