// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk), which the Maven
// registry here does not serve. Only the members the app calls. There is no chat service behind
// it: settings and the user are kept in memory, no conversation opens and the unread count is 0.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class Freshchat {

    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatNotificationConfig notificationConfig;
    private FreshchatUser user;
    private String pushToken;

    private Freshchat() {
    }

    /**
     * One instance for the whole process, whatever context is passed.
     */
    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public void setPushRegistrationToken(String token) {
        pushToken = token;
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    /**
     * The user last set, or a new empty one.
     */
    public FreshchatUser getUser() {
        if (user == null) {
            user = new FreshchatUser();
        }
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    /**
     * No chat service: the callback is answered at once with an error status and 0 unread.
     */
    public void getUnreadCountAsync(UnreadCountCallback callback) {
        callback.onResult(FreshchatCallbackStatus.STATUS_ERROR, 0);
    }

    /**
     * No chat service: nothing opens.
     */
    public static void showConversations(Context context) {
        Log.w(TAG, "Support chat is not available");
    }

    /**
     * No chat service sends pushes, so no message is one of its own.
     */
    public static boolean isFreshchatNotification(RemoteMessage remoteMessage) {
        return false;
    }

    public static void handleFcmMessage(Context context, RemoteMessage remoteMessage) {
    }
}
