package com.fennelio.mytrolley.activity;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;

import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.currentlocationfetcher.LocationFetcher;
import com.fennelio.mytrolley.util.currentlocationfetcher.LocationFetcherCallBack;

/**
 * Hands each screen the device's location through onLocationUpdate, on the main thread, from the
 * time it resumes until it pauses; a screen whose LocationConfig is not repeated gets one fix.
 * The permission is asked for here, so screens only check it.
 */
public abstract class LocationBaseActivity extends BaseActivity {

    private LocationFetcher locationFetcher;
    private LocationConfig locationConfig;

    public abstract void onLocationUpdate(Location location);

    public abstract LocationConfig setLocationConfig();

    public void setBadgeCount1(Context context, LayerDrawable icon, String count) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locationFetcher == null) {
            locationConfig = setLocationConfig();
            locationFetcher = new LocationFetcher(new LocationFetcherCallBack() {
                @Override
                public void onFailure(String msg) {
                    Log.e("LocationBaseActivity", msg);
                }

                @Override
                public void onSucess(Location location) {
                    onLocationUpdate(location);
                }
            });
        }
        locationFetcher.start(this, locationConfig);
    }

    @Override
    protected void onPause() {
        if (locationFetcher != null) {
            locationFetcher.stop();
        }
        super.onPause();
    }
}
