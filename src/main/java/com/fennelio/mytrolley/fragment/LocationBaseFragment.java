package com.fennelio.mytrolley.fragment;

import android.location.Location;

import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.currentlocationfetcher.LocationFetcher;
import com.fennelio.mytrolley.util.currentlocationfetcher.LocationFetcherCallBack;

/**
 * The fragment counterpart of LocationBaseActivity: hands the fragment the device's location
 * through onLocationUpdate, on the main thread, from the time it resumes until it pauses; a
 * fragment whose LocationConfig is not repeated gets one fix.
 */
public abstract class LocationBaseFragment extends BaseFragment {

    private LocationFetcher locationFetcher;
    private LocationConfig locationConfig;

    public abstract void onLocationUpdate(Location location);

    public abstract LocationConfig setLocationConfig();

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        if (locationFetcher == null) {
            locationConfig = setLocationConfig();
            locationFetcher = new LocationFetcher(new LocationFetcherCallBack() {
                @Override
                public void onFailure(String msg) {
                    Log.e("LocationBaseFragment", msg);
                }

                @Override
                public void onSucess(Location location) {
                    onLocationUpdate(location);
                }
            });
        }
        locationFetcher.start(getActivity(), locationConfig);
    }

    @Override
    public void onPause() {
        if (locationFetcher != null) {
            locationFetcher.stop();
        }
        super.onPause();
    }
}
