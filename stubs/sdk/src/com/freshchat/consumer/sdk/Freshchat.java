// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk), which the Maven
// registry here does not serve. Only the members the app calls. There is no chat service behind
// it: settings, the user and the conversation are kept in memory; the conversations screen
// (ConversationsActivity) shows them and keeps what the user sends. No agent answers, so no
// message is ever unread.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

public class Freshchat {

    private static Freshchat instance;

    /** The user's messages of the one conversation, oldest first. */
    final java.util.List<String> sent = new java.util.ArrayList<>();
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
     * Answered at once: an error before init, else success; no agent message is ever unread.
     */
    public void getUnreadCountAsync(UnreadCountCallback callback) {
        callback.onResult(config == null ? FreshchatCallbackStatus.STATUS_ERROR : FreshchatCallbackStatus.STATUS_SUCCESS, 0);
    }

    /**
     * Opens the conversations screen.
     */
    public static void showConversations(Context context) {
        Intent intent = new Intent(context, ConversationsActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
