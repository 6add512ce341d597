/*
 * Lets the user pin a delivery address on a map and returns it to the caller. The first location
 * fix and the map's readiness can arrive in either order, and whichever comes second makes the
 * first camera move. Every camera move ends in onCameraIdle, which looks up the address of the map
 * centre through getAddress. A place picked in the search overlay is also turned into a camera
 * move. mStreetAddress and the selected coordinates hold the last successful lookup, and Proceed
 * will not return anything until a lookup has succeeded.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.googledirections.GeoCodedAddress;
import com.fennelio.mytrolley.util.googledirections.GeoCodedCallBack;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import java.util.Arrays;
import java.util.List;

/**
 * Picks a delivery location without saving it: the map starts at the device's position, the
 * address of the map centre is looked up whenever the map stops, and the address line opens a
 * place search. Proceed returns RESULT_OK with "street_address" (the address text) and
 * "SELECTED_ADDRESS" (a Location with its coordinates).
 */
public class AddAddressActivity extends LocationBaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
    private static final String TAG = "AddAddressActivity";
    private static final int ZOOM_LEVEL = 15;
    /**
     * Tags the place-search launch so onActivityResult can tell its result apart from others.
     */
    private final int placeAutocompleteRequestCode = 1;
    private ImageView ivBack;
    private TextView txtTitle, tvAddress;
    private RelativeLayout rlCurrentLocation;
    private Button btnProceed;
    private GoogleMap map;
    /**
     * Stays null until the first fix arrives; onLocationUpdate relies on that to place the map
     * only once, and the current-location button does nothing while it is null.
     */
    private LatLng currentLatLng;
    /**
     * Stays empty until a lookup succeeds; returnAddress takes that to mean no address has been
     * chosen.
     */
    private String mStreetAddress = "";
    /**
     * Written only together with mStreetAddress in onSuccessGeo, so the returned coordinates
     * always belong to the returned text.
     */
    private double mSelectedLatitude, mSelectedLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        tvAddress = findViewById(R.id.tvAddress);
        rlCurrentLocation = findViewById(R.id.rl_CurrentLocation);
        btnProceed = findViewById(R.id.btnProceed);
        ivBack.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        rlCurrentLocation.setOnClickListener(this);
        btnProceed.setOnClickListener(this);
        handleBack(ivBack);
        txtTitle.setText(getString(R.string.delivery_location));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapSelectAddress)).getMapAsync(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.rl_CurrentLocation:
                // Either the map or the first fix may still be missing, and then the tap is
                // ignored.
                if (map != null && currentLatLng != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, ZOOM_LEVEL));
                }
                break;
            case R.id.tvAddress:
                try {
                    // Places is set up with the maps key on every tap, before the overlay intent
                    // is built; any exception is only printed, and then the tap has no visible
                    // effect.
                    Places.initialize(this, getString(R.string.google_maps_key));
                    // LAT_LNG must be requested, because onActivityResult moves the map to
                    // place.getLatLng().
                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);
                    Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this);
                    startActivityForResult(intent, placeAutocompleteRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnProceed:
                returnAddress();
                break;
        }
    }

    /**
     * Hands the looked-up address and its coordinates back to the screen that asked.
     */
    private void returnAddress() {
        // With no successful lookup there is nothing to return, so a dialog asks for a location
        // and the screen stays open.
        if (TextUtils.isEmpty(mStreetAddress)) {
            SingleBtnDialog.with(this).setCancelable(true).setMessage(getString(R.string.error_select_delivery_address)).show();
            return;
        }
        Location location = new Location("");
        location.setLatitude(mSelectedLatitude);
        location.setLongitude(mSelectedLongitude);
        Intent intent = new Intent();
        intent.putExtra("street_address", mStreetAddress);
        // Callers read the coordinates from this Location and the text from "street_address".
        intent.putExtra("SELECTED_ADDRESS", location);
        setResult(RESULT_OK, intent);
        Transition.exit(this);
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Taken before currentLatLng is overwritten; later fixes only refresh the point the
        // current-location button jumps to.
        boolean isFirst = currentLatLng == null;
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (!isFirst) {
            return;
        }
        // The first fix places the map; without a map yet, its address is looked up directly.
        if (map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, ZOOM_LEVEL));
        } else {
            getAddress(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public LocationConfig setLocationConfig() {
        // Not repeated, so LocationBaseActivity delivers a single fix, which is what places the
        // map.
        return new LocationConfig().setRepeated(false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Set before the first camera move, so the idle event of that move looks up the starting
        // address.
        map.setOnCameraIdleListener(this);
        // If the fix came first, the map is placed now, and the idle event after this move looks
        // the address up again.
        if (currentLatLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, ZOOM_LEVEL));
        }
    }

    @Override
    public void onCameraIdle() {
        // The camera target is the map centre, which is the point this screen returns.
        LatLng position = map.getCameraPosition().target;
        if (position != null) {
            getAddress(position.latitude, position.longitude);
        }
    }

    /**
     * A failed lookup keeps the previous address and coordinates.
     */
    private void getAddress(final double latitude, final double longitude) {
        // Looks up the address of the point in the app's current language; the result arrives in
        // the callbacks below.
        new GeoCodedAddress.Builder().setGeoLatLan(getString(R.string.google_maps_key), latitude, longitude, CommonUtil.getCurrentLanguage())
                .setGeoCodedCallBacks(new GeoCodedCallBack() {
                    @Override
                    public void onSuccessGeo(GeoCodedResponse geoCodedResponse) {
                        // The address line shows the same text that returnAddress will hand back.
                        mStreetAddress = Util.assign(geoCodedResponse.getFormattedAddress());
                        // The coordinates come from this call's own arguments, not from the map,
                        // so they match the address just received.
                        mSelectedLatitude = latitude;
                        mSelectedLongitude = longitude;
                        tvAddress.setText(mStreetAddress);
                    }

                    @Override
                    public void onFailureGeo(String error) {
                        Log.e(TAG, "onFailureGeo: " + error);
                    }
                }).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are left to the superclass call above.
        if (requestCode == placeAutocompleteRequestCode) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i(TAG, "Place: " + place.getName() + ", " + place.getId());
                // A place without coordinates is ignored and the previous selection stays.
                if (place.getLatLng() != null) {
                    // Moving the map looks the address up again; without a map it is looked up
                    // directly.
                    if (map != null) {
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), ZOOM_LEVEL));
                    } else {
                        getAddress(place.getLatLng().latitude, place.getLatLng().longitude);
                    }
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // A search error is only logged, and a cancelled search changes nothing.
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i(TAG, status.getStatusMessage());
            }
        }
    }
}
