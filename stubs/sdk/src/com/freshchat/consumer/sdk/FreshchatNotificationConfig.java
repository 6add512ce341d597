// Stand-in for the Freshchat support-chat SDK (com.freshchat.consumer.sdk): how chat
// notifications look. Only the members the app calls; each setter keeps its value and returns
// this for chaining.
package com.freshchat.consumer.sdk;

public class FreshchatNotificationConfig {

    private boolean notificationSoundEnabled;
    private int smallIcon;
    private int largeIcon;
    private String activityOnFinish;
    private int priority;

    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        notificationSoundEnabled = enabled;
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public FreshchatNotificationConfig setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    /**
     * Class name of the activity to open when the chat is closed from a notification.
     */
    public FreshchatNotificationConfig launchActivityOnFinish(String className) {
        activityOnFinish = className;
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
