/*
 * Polls the server for the driver of a booking and draws the driver, the delivery point and a
 * driving route on a Google map. A self-rescheduling Handler runnable is posted in onResume and
 * removed in onPause. Each run calls getDriverLocation, which stores the reply in trackingData,
 * redraws the markers if the map is ready and then requests directions. The map and the first
 * reply can arrive in either order: onMapReady draws when the data came first, and success draws
 * when the map came first.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.ApiKeyConstant;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.mapTracking.Data;
import com.fennelio.mytrolley.model.mapTracking.MapTrackingResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.googledirections.googledirectionmodel.DirectionApiResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver of a delivery ("bookingId", titled with "bookingNo") on a map, with the delivery
 * point and the route between them. The driver's position and the route are asked again every ten
 * seconds while the screen is showing. The call icon phones the driver.
 */
public class TrackOrderMapViewActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * Time between two driver location requests, in milliseconds.
     */
    private static final int DURATION = 10000;
    private ImageView ivBack, ivCall;
    private TextView txtTitle, tvDriverName;
    private GoogleMap map;
    private Marker driverMarker, deliveryMarker;
    private Polyline route;
    /**
     * If the "bookingId" extra is missing, every request is sent with this empty id.
     */
    private String bookingId = "";
    private Data trackingData;
    /**
     * Handler() binds to the looper of the thread that creates it, which is the main thread for an
     * activity's fields.
     */
    private final Handler handler = new Handler();
    /**
     * Each run sends one request and queues the next one DURATION later. Resumed at 0 s, requests
     * go out at 0, 10 and 20 s. The next request does not wait for the previous reply.
     */
    private final Runnable locationUpdater = new Runnable() {
        @Override
        public void run() {
            getDriverLocation();
            handler.postDelayed(this, DURATION);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order_map_view);
        ivBack = findViewById(R.id.ivBack);
        ivCall = findViewById(R.id.ivCall);
        txtTitle = findViewById(R.id.txtTitles);
        tvDriverName = findViewById(R.id.tvDriverName);
        ivBack.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        handleBack(ivBack);

        if (getIntent().hasExtra("bookingId")) {
            bookingId = getIntent().getStringExtra("bookingId");
        }
        txtTitle.setText("#" + getIntent().getStringExtra("bookingNo"));
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post() runs the first request at once, so a resumed screen refreshes without waiting ten
        // seconds.
        handler.post(locationUpdater);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending run stops polling while hidden. Paired with the post in onResume,
        // it keeps a single chain queued.
        handler.removeCallbacks(locationUpdater);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Draws a reply that came back before the map was ready. Otherwise success() draws it
        // later.
        if (trackingData != null) {
            showOnMap();
        }
    }

    private void getDriverLocation() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("bookingId", bookingId)
                .build();
        RestClient.getApiInterface().getDriverLocation(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap())
                .enqueue(new ResponseResolver<MapTrackingResponse>(this, false, false) {
                    @Override
                    public void success(MapTrackingResponse mapTrackingResponse) {
                        // A reply that arrives after the screen is closing is dropped. A reply
                        // without data keeps the previous markers and route.
                        if (isFinishing() || mapTrackingResponse.getData() == null) {
                            return;
                        }
                        trackingData = mapTrackingResponse.getData();
                        tvDriverName.setText(trackingData.getDriverName());
                        // Before the map is ready only the data and the driver's name are kept.
                        // onMapReady draws them.
                        if (map != null) {
                            showOnMap();
                        }
                        // The route is requested on every reply. onResponse itself drops the
                        // result while the map is not ready.
                        getRoute();
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Asks the map service for the way from the driver to the delivery point and draws it.
     */
    private void getRoute() {
        Map<String, String> params = new HashMap<>();
        // Both points are sent as "latitude,longitude" text, for example "25.2,55.3".
        params.put(ApiKeyConstant.SOURCE, trackingData.getFleetLatitude() + "," + trackingData.getFleetLongitude());
        params.put(ApiKeyConstant.DESTINATION, trackingData.getJobLatitude() + "," + trackingData.getJobLongitude());
        params.put(ApiKeyConstant.KEY, getString(R.string.google_maps_key));
        RestClient.getGoogleApiInterface().getDirections(params).enqueue(new Callback<DirectionApiResponse>() {
            @Override
            public void onResponse(Call<DirectionApiResponse> call, Response<DirectionApiResponse> response) {
                DirectionApiResponse body = response.body();
                // Any of these cases leaves the route already drawn in place.
                if (isFinishing() || map == null || body == null || !"OK".equals(body.getStatus()) || body.getRoutes().isEmpty()) {
                    return;
                }
                PolylineOptions line = new PolylineOptions().color(getResources().getColor(R.color.colorPrimary));
                // Only the first route is used. The line joins each step's start and end points,
                // so steps A→B and B→C add A, B, B, C. It follows the step ends, not the road
                // shape between them.
                for (DirectionApiResponse.Leg leg : body.getRoutes().get(0).getLegs()) {
                    for (DirectionApiResponse.Step step : leg.getSteps()) {
                        line.add(new LatLng(step.getStartLocation().getLat(), step.getStartLocation().getLng()),
                                new LatLng(step.getEndLocation().getLat(), step.getEndLocation().getLng()));
                    }
                }
                // The old line is removed before the new one is added, so only one route is ever
                // on the map.
                if (route != null) {
                    route.remove();
                }
                route = map.addPolyline(line);
            }

            @Override
            public void onFailure(Call<DirectionApiResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Moves the driver's marker to the latest position. The camera follows the driver only on the
     * first position, so the user can move the map afterwards.
     */
    private void showOnMap() {
        LatLng driver = new LatLng(trackingData.getFleetLatitude(), trackingData.getFleetLongitude());
        LatLng delivery = new LatLng(trackingData.getJobLatitude(), trackingData.getJobLongitude());
        // Markers are created once and then moved, so polling every ten seconds does not stack new
        // markers on the map.
        if (deliveryMarker == null) {
            deliveryMarker = map.addMarker(new MarkerOptions().position(delivery).title(getString(R.string.delivery_location)));
        } else {
            deliveryMarker.setPosition(delivery);
        }
        if (driverMarker == null) {
            driverMarker = map.addMarker(new MarkerOptions().position(driver).title(trackingData.getDriverName()));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(driver, AppConstant.ZOOM));
        } else {
            driverMarker.setPosition(driver);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.ivCall:
                // The call icon does nothing until a reply has given a phone number.
                if (trackingData != null && !TextUtils.isEmpty(trackingData.getPhone())) {
                    CommonUtil.call(this, trackingData.getPhone());
                }
                break;
        }
    }
}
