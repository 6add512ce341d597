// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk): the outcome passed to
// its callbacks. The app only passes it on; the stand-in answers STATUS_ERROR until the chat is
// set up (init).
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus {
    STATUS_SUCCESS,
    STATUS_ERROR
}
