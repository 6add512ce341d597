// Stand-in for Twitter Kit (com.twitter.sdk.android.core): a signed-in Twitter account. The
// stand-in never signs anyone in, so it never makes one itself.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final long userId;
    private final String userName;

    public TwitterSession(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
