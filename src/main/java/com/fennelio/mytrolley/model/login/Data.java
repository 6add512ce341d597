package com.fennelio.mytrolley.model.login;

/**
 * Payload of the profile update reply: the customer's details after the update, the same
 * details LoginSignupResponse carries.
 */
public class Data extends UserDetails {

    public Data() {
    }
}
