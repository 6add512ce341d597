// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk): the chat user's
// details. Only the members the app calls; the conversations screen shows them.
package com.freshchat.consumer.sdk;

public class FreshchatUser {

    String firstName;
    String lastName;
    String email;
    String phoneCountryCode;
    String phone;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
    }
}
