package com.fennelio.mytrolley.fragment;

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

import com.fennelio.mytrolley.locationLib.location.LocationConfig;

/**
 * The fragment counterpart of LocationBaseActivity: asks for the location permission itself and
 * hands the fragment the device's location through onLocationUpdate, on the main thread: the
 * last known fix first, then new ones. A fragment whose LocationConfig is not repeated gets one
 * fix. Updates stop when the fragment is paused.
 */
public abstract class LocationBaseFragment extends BaseFragment implements LocationListener {

    private LocationManager locationManager;
    private LocationConfig locationConfig;
    private boolean located;
    private boolean permissionAsked;

    public abstract void onLocationUpdate(Location location);

    public abstract LocationConfig setLocationConfig();

    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    @Override
    public void onPause() {
        stopLocationUpdates();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        deliver(location);
    }

    /**
     * Without the permission it is requested once; the fragment resumes again when the
     * permission dialog closes, and updates start then if it was granted.
     */
    private void startLocationUpdates() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (locationConfig == null) {
            locationConfig = setLocationConfig();
        }
        if (located && !locationConfig.isRepeated()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionAsked) {
                permissionAsked = true;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
            }
            return;
        }
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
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
            locationManager.requestLocationUpdates(provider, MILLIS, 0, this, Looper.getMainLooper());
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
