package com.fennelio.mytrolley.facebook;

/**
 * The Facebook profile fields the login sends to the server. A field the profile does not share
 * (usually the e-mail) is null.
 */
public class FacebookLoginData {

    private final String socialUserID;
    private final String firstName;
    private final String lastName;
    private final String email;

    public FacebookLoginData(String socialUserID, String firstName, String lastName, String email) {
        this.socialUserID = socialUserID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public String getSocialUserID() {
        return socialUserID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
