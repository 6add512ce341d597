// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk): receives the number
// of unread chat messages.
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback {
    void onResult(FreshchatCallbackStatus status, int unreadCount);
}
