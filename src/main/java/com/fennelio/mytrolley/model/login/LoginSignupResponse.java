package com.fennelio.mytrolley.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login, sign-up, OTP and profile calls: the customer's details.
 */
public class LoginSignupResponse {

    @SerializedName("data")
    @Expose
    private UserDetails data;

    public UserDetails getData() {
        return data;
    }
}
