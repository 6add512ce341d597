package com.fennelio.mytrolley.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;

/**
 * Asks for the location permission itself and hands each screen the device's location through
 * onLocationUpdate, on the main thread: the last known fix first, then new ones. A screen whose
 * LocationConfig is not repeated gets one fix. Updates stop when the screen is paused.
 */
public abstract class LocationBaseActivity extends BaseActivity implements LocationListener {

    private LocationManager locationManager;
    private LocationConfig locationConfig;
    private boolean located;
    private boolean permissionAsked;

    public abstract void onLocationUpdate(Location location);

    public abstract LocationConfig setLocationConfig();

    public void setBadgeCount1(Context context, LayerDrawable icon, String count) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        stopLocationUpdates();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        deliver(location);
    }

    private void startLocationUpdates() {
        if (locationConfig == null) {
            locationConfig = setLocationConfig();
        }
        if (located && !locationConfig.isRepeated()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionAsked) {
                permissionAsked = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, AppConstant.REQUEST_PERMISSIONS_REQUEST_CODE);
            }
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(last);
                if (!locationConfig.isRepeated()) {
                    return;
                }
            }
            locationManager.requestLocationUpdates(provider, AppConstant.MILLIS, 0, this, Looper.getMainLooper());
        }
    }

    private void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    private void deliver(Location location) {
        if (located && !locationConfig.isRepeated()) {
            return;
        }
        located = true;
        if (!locationConfig.isRepeated()) {
            stopLocationUpdates();
        }
        onLocationUpdate(location);
    }
}
