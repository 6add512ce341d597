// Stand-in for Twitter Kit (com.twitter.sdk.android.core): the error a failed request delivers.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
