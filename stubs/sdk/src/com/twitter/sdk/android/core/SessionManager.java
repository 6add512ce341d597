// Stand-in for Twitter Kit (com.twitter.sdk.android.core): keeps the signed-in session. Sign-in
// is not available through the stand-in, so there is never an active session.
package com.twitter.sdk.android.core;

public class SessionManager {

    private TwitterSession activeSession;

    /**
     * The signed-in session, or null when nobody is signed in.
     */
    public TwitterSession getActiveSession() {
        return activeSession;
    }
}
