/*
 * Fetches the device's location for a screen in either one-shot or repeating mode. start() checks
 * the location permission, then walks the GPS and network providers. It feeds a cached fix
 * straight into onLocationChanged and registers for further updates. The located flag survives
 * across start calls, so a one-shot fetcher reports at most once even if the screen calls start
 * again. permissionAsked makes a second start without permission report failure instead of
 * prompting again.
 */
package com.fennelio.mytrolley.util.currentlocationfetcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;

/**
 * Fetches the device's location from Android's LocationManager for a screen: the last known fix
 * first, then new ones on the main thread, or only the first one when the config is not repeated.
 * Without the location permission it asks for it once; the screen resumes when the dialog closes
 * and calls start again. Creating it needs no Context.
 */
public class LocationFetcher implements LocationListener {

    private final LocationFetcherCallBack callBack;
    private LocationManager locationManager;
    private boolean repeated;
    /**
     * Set by the first delivered fix; in one-shot mode it blocks every later fix and start.
     */
    private boolean located;
    private boolean permissionAsked;

    public LocationFetcher(LocationFetcherCallBack callBack) {
        this.callBack = callBack;
    }

    public void start(Activity activity, LocationConfig config) {
        // Read again on every start, so a later config can switch modes.
        repeated = config.isRepeated();
        if (located && !repeated) {
            return;
        }
        // Either fine or coarse permission is enough to continue.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (permissionAsked) {
                callBack.onFailure("Location permission not granted");
            } else {
                permissionAsked = true;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, AppConstant.REQUEST_PERMISSIONS_REQUEST_CODE);
            }
            return;
        }
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        // GPS is tried first, so in one-shot mode its cached fix wins and the network provider is
        // never consulted.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            enabled = true;
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
                // One-shot mode returns before registering any updates.
                if (!repeated) {
                    return;
                }
            }
            // Minimum distance 0 and AppConstant.MILLIS as the interval. The main looper delivers
            // fixes on the main thread. In repeated mode each enabled provider registers.
            locationManager.requestLocationUpdates(provider, AppConstant.MILLIS, 0, this, Looper.getMainLooper());
        }
        // An enabled provider with no cached fix is not a failure; the call simply waits for
        // updates.
        if (!enabled) {
            callBack.onFailure("Location is turned off");
        }
    }

    public void stop() {
        // Null until a start call has passed the permission check.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Drops fixes that arrive after the first one in one-shot mode, such as one from the
        // second provider.
        if (located && !repeated) {
            return;
        }
        located = true;
        if (!repeated) {
            // Updates are removed before the callback runs.
            stop();
        }
        callBack.onSucess(location);
    }
}
