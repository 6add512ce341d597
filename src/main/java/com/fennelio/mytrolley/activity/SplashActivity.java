/*
 * onCreate only stores the version name; routing starts in onLocationUpdate, which the location
 * base calls with the single update that setLocationConfig asks for. The fix is stored, then sent
 * with the nearby store-category request, and both reply paths end in openFirstScreen, which
 * passes the coordinates on and finishes the splash.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.model.home.StoreCategoryData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;

/**
 * The launcher. It saves the installed version name for the update checks, waits for a location,
 * then routes the way the login screen does: HomeActivity when allBranches is "1", otherwise the
 * store category list, which is also the screen after a failed request. The tutorial opens on top
 * of that screen on the first run.
 */
public class SplashActivity extends LocationBaseActivity {

    private SharedPreference sharedPreference;
    /**
     * Zero until onLocationUpdate sets them; openFirstScreen is reached only from that method's
     * callbacks, so by then they hold the fix.
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPreference = new SharedPreference(this);
        try {
            // Stored under "versionname"; if the package lookup fails, the earlier value is left
            // as it was.
            sharedPreference.addkeys("versionname", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Stored under the keys "latitute" and "longitute", which readers must spell the same way.
        sharedPreference.addkeys("latitute", String.valueOf(latitude));
        sharedPreference.addkeys("longitute", String.valueOf(longitude));
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("latitude", latitude)
                .add("longitude", longitude)
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
        RestClient.getApiInterface().getNearByStoresCategoryList(CommonUtil.getCurrentLanguage(), builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, false, false) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        // Saved only on success, as "lat,lng", for example 51.5 and -0.12 give
                        // "51.5,-0.12".
                        CommonData.saveData("SAVED_LOCATION", latitude + "," + longitude);
                        StoreCategoryData storeCategoryData = commonResponse.toResponseModel(StoreCategoryData.class);
                        // String.valueOf turns the branch value into text whatever its type: 1
                        // gives "1" and routes to HomeActivity, while 1.0 gives "1.0" and routes
                        // to the category list.
                        String allBranches = String.valueOf(storeCategoryData.getbrances());
                        sharedPreference.addkeys("allBranches", allBranches);
                        if (allBranches.equals("1")) {
                            // "check" is "0" for the home route and "1" for the category route;
                            // the failure path sets neither key, leaving earlier values in place.
                            sharedPreference.addkeys("check", "0");
                            openFirstScreen(HomeActivity.class);
                        } else {
                            sharedPreference.addkeys("check", "1");
                            openFirstScreen(MainStoreCategoryListActivity.class);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // A failed request saves neither the location nor allBranches before
                        // opening the category list.
                        openFirstScreen(MainStoreCategoryListActivity.class);
                    }
                });
    }

    @Override
    public LocationConfig setLocationConfig() {
        // Asks for one update instead of repeated ones.
        return new LocationConfig()
                .setRepeated(false);
    }

    private void openFirstScreen(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
        // The flag is set before the tutorial starts, so it shows only once; started after the
        // first screen, it opens on top of it.
        if (!sharedPreference.getBoolValue("tutorialShown")) {
            sharedPreference.setBoolValue("tutorialShown", true);
            startActivity(new Intent(this, MainActivity.class));
        }
        // Applies the slide animation, and finish removes the splash so back does not return to
        // it.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }
}
