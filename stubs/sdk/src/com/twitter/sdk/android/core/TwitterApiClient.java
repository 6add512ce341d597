// Stand-in for Twitter Kit (com.twitter.sdk.android.core): the base for clients of the Twitter
// REST API. There is no Twitter service behind the stand-in, so no service can be made.
package com.twitter.sdk.android.core;

public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    /**
     * Always throws: the Twitter API is not available. Callers reach this only with an active
     * session, which the stand-in never has.
     */
    protected <T> T getService(Class<T> service) {
        throw new TwitterException("Twitter API is not available");
    }
}
