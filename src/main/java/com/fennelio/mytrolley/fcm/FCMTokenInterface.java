/*
 * Callback that receives a token string on success, or a failure signal with no argument.
 */
package com.fennelio.mytrolley.fcm;

public interface FCMTokenInterface {
    void onTokenReceived(String token);
    void onFailure();
}
