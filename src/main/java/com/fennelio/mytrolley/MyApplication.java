package com.fennelio.mytrolley;

import android.app.Application;
import android.content.Context;

import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.util.Foreground;

import io.paperdb.Paper;

/**
 * Sets up the local store that CommonData reads (including the server address), and gives the
 * retrofit classes and the screens the application context.
 */
public class MyApplication extends Application {

    private static MyApplication application;

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Paper.init(this);
        Foreground.get(this);
    }

    /**
     * Nothing in the app turns night mode on, so the saved flag stays false until something writes
     * "nightMode".
     */
    public boolean isNightModeEnabled() {
        return new SharedPreference(this).getBoolValue("nightMode");
    }
}
