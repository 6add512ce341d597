// Stand-in for Twitter Kit (com.twitter.sdk.android.core): set-up entry point. It only keeps the
// config; there is no Twitter service behind the stand-in.
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
