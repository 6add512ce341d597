// Stand-in for Twitter Kit (com.twitter.sdk.android.core): holds the session manager.
package com.twitter.sdk.android.core;

/**
 * Made on first call even before Twitter.initialize, unlike Twitter Kit, which throws
 * IllegalStateException then.
 */
public class TwitterCore {

    private static TwitterCore instance;

    private final SessionManager sessionManager = new SessionManager();

    private TwitterCore() {
    }

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
