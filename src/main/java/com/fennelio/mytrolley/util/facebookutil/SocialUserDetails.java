package com.fennelio.mytrolley.util.facebookutil;

/**
 * Profile of a social sign-in account (LoginActivity builds it from the Google account).
 */
public class SocialUserDetails {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;
    /**
     * Fifth constructor value; the only caller passes "" and nothing reads it.
     */
    private final String extra;
    private final String picture;

    public SocialUserDetails(String id, String firstName, String lastName, String email, String extra, String picture) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.extra = extra;
        this.picture = picture;
    }

    public String getId() {
        return id;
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

    public String getPicture() {
        return picture;
    }
}
