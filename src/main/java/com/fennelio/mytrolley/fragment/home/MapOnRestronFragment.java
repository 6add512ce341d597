/*
 * Shows nearby restaurants both as a horizontal card list and as logo markers on a Google map,
 * plus a pin for the device's own location. On creation it requests the restaurants for the saved
 * location; the result goes through refreshDataOnUi, which builds the cards and, once the map is
 * ready, starts MarkerAsync to download each logo off the main thread and add one marker per
 * restaurant. Data and map may arrive in either order, since onMapReady repeats refreshDataOnUi
 * when data came first. The markers list is kept index-aligned with nearestData, and the info
 * window and its click handler rely on that to find the restaurant behind a marker.
 */
package com.fennelio.mytrolley.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.CategoryItemDetailActivity;
import com.fennelio.mytrolley.adapter.RestaurantsOnMapAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.LocationBaseFragment;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.model.home.RestaurantNearToYou;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.customview.ProgressDialog;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.permissionhelper.MPermissionHelper;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Callback;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapOnRestronFragment extends LocationBaseFragment implements OnMapReadyCallback {
    private static final int LOCATION_TIME_OUT = 2000;
    private static final String TAG = MapOnRestronFragment.class.getName();
    private static final double LAT = 30.7333;
    private static final double LON = 76.7794;
    private static final int MAP_ZOOM = 13;
    private static final float MAP_TITLE = 41.25f;
    private static final int SIZE = 100;
    private static final int GO_RESTRON_DETAILS = 918;
    private static final int SCREEN_PRECENT = 70;

    private double mLatitude, mLongitude;
    private GoogleMap googleMap;
    private Marker myMarker;
    private Activity activity;
    private RestaurantsOnMapAdapter mapOnRestronAdapter;
    private RecyclerView rvMapOnRestron;
    private ArrayList<RestaurantNearToYou> nearestData;
    /**
     * Bound to the main looper, so posted work runs on the UI thread where map objects are used.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int desiredWidth;
    /**
     * Position in nearestData of the marker whose info window was built last; the info window
     * click listener reads it later.
     */
    private int index;
    /**
     * Restaurant markers only, in the same order as nearestData; the current-location pin lives
     * apart in myMarker.
     */
    private List<Marker> markers = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity, or it throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_on_restron, container, false);
        initComponent(view);
        // Drops markers left from an earlier view, so new markers start at index 0 and match
        // nearestData.
        clearMarkers();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Integer arithmetic truncates: a 1080 px screen gives 1080 * 70 / 100 = 756 px, and a
        // 1081 px screen gives 75670 / 100 = 756 px as well.
        desiredWidth = (screenWidth * SCREEN_PRECENT) / 100;
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvMapOnRestron.setLayoutManager(llm);
        rvMapOnRestron.setItemAnimator(new DefaultItemAnimator());
        // mapOnRestronAdapter is null until refreshDataOnUi has run, so on first creation the list
        // shows nothing until data arrives.
        rvMapOnRestron.setAdapter(mapOnRestronAdapter);
        // Clears any fling listener, leaving flings to the RecyclerView's plain scrolling.
        rvMapOnRestron.setOnFlingListener(null);
        getRestaurantsNear();
        return view;
    }

    /**
     * Shows the restaurants as cards and, once the map is ready, as markers in the same order, so
     * the list lines up index for index with markers. A card opens its restaurant's page.
     */
    public void refreshDataOnUi(ArrayList<RestaurantNearToYou> inventoryResponses) {
        this.nearestData = inventoryResponses;
        // A fresh adapter is made on every refresh; its click handler looks the restaurant up in
        // nearestData by the card's position.
        mapOnRestronAdapter = new RestaurantsOnMapAdapter(activity, nearestData, new RestaurantsOnMapAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("home_restron_key", nearestData.get(position).getId());
                Transition.transitForResult(activity, CategoryItemDetailActivity.class, GO_RESTRON_DETAILS, bundle);
            }
        });
        rvMapOnRestron.setAdapter(mapOnRestronAdapter);
        // Without a map, markers wait: onMapReady calls this method again with the stored
        // nearestData.
        if (googleMap != null) {
            // Old markers are removed before the async task adds new ones, so the list is rebuilt
            // in data order.
            clearMarkers();
            new MarkerAsync(nearestData).execute();
        }
    }

    /**
     * Asks for the restaurants near the location the shop delivers to (SAVED_LOCATION,
     * "latitude,longitude", as on a restaurant's page) and shows them.
     */
    private void getRestaurantsNear() {
        // SAVED_LOCATION must be set and hold at least two comma-separated parts: "12.5,77.6"
        // sends latitude 12.5 and longitude 77.6, while a value with no comma fails on
        // savedLocation[1].
        String[] savedLocation = CommonData.getData("SAVED_LOCATION").toString().split(",");
        CommonParams params = new CommonParams.Builder()
                .add("latitude", savedLocation[0])
                .add("longitude", savedLocation[1])
                .add("content-language", CommonUtil.getCurrentLanguage())
                .build();
        RestClient.getApiInterface().getOnlineMenuRestaurants(params.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // The response is read as an array and copied into a mutable ArrayList for the
                // adapter and the marker task.
                refreshDataOnUi(new ArrayList<>(Arrays.asList(commonResponse.toResponseModel(RestaurantNearToYou[].class))));
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void clearMarkers() {
        // Each marker is taken off the map and the list is then emptied, so stale ids no longer
        // match in the click and info window lookups.
        if (markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                markers.get(i).remove();
            }
        }
        markers.clear();
    }

    private void initComponent(View view) {
        rvMapOnRestron = view.findViewById(R.id.rvMapOnRestron);
        // getMapAsync calls back onMapReady on this fragment once the map has loaded.
        try {
            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(this);
        } catch (Exception e) {
            onMapReady(null);
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        // The coordinates are stored even when the map is not ready yet; only the drawing below
        // waits on the map.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        // The map may only be touched on the main thread, so drawing is posted to the main-looper
        // handler.
        handler.post((new Runnable() {
            @Override
            public void run() {
                if (googleMap == null) {
                    return;
                }
                LatLng myLatLng = new LatLng(mLatitude, mLongitude);
                MarkerOptions markerOption1 = new MarkerOptions().position(myLatLng);
                markerOption1.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_loc));
                // A single pin is created once and then moved, so repeated updates never stack
                // markers.
                if (myMarker == null) {
                    myMarker = googleMap.addMarker(markerOption1);
                } else {
                    myMarker.setPosition(myLatLng);
                }
                // Centers the camera on the device at zoom level 13.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, MAP_ZOOM));
            }
        }));
    }

    @Override
    public LocationConfig setLocationConfig() {
        return new LocationConfig().setRepeated(false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The info window adapter is in place before any restaurant marker is added.
        setupCustomInfoWindow();

        // Only restaurant markers handle clicks; other markers consume the click
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers are matched by id against the restaurant list, a linear search over
                // every marker.
                for (int i = 0; i < markers.size(); i++) {
                    if (marker.getId().equals(markers.get(i).getId())) {
                        // Returning false lets the map run its default behaviour, which moves the
                        // camera and opens the window built in getInfoWindow.
                        return false;
                    }
                }
                return true;
            }
        });
        // Covers the case where the restaurants arrived before the map: their markers are drawn
        // now.
        if (nearestData != null) {
            refreshDataOnUi(nearestData);
        }
    }

    private void setupCustomInfoWindow() {

        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            boolean not_first_time_showing_info_window = false;

            @Override
            public View getInfoWindow(Marker marker) {

                // Returning null for the current-location pin gives it no custom window.
                if (myMarker != null && marker.getId().equals(myMarker.getId())) {
                    return null;
                }

                // Falls back to 0, so a marker missing from the list would show the first
                // restaurant's details.
                index = 0;
                for (int i = 0; i < markers.size(); i++) {
                    if (marker.getId().equals(markers.get(i).getId())) {
                        index = i;
                        break;
                    }
                }

                // Scrolls the card list so that the card on screen matches the opened window.
                rvMapOnRestron.scrollToPosition(index);

                RestaurantNearToYou restaurant = nearestData.get(index);
                View view = activity.getLayoutInflater().inflate(R.layout.layout_info_window, null);
                CardView cardView = view.findViewById(R.id.infoParent);
                // The card is set to 70% of the screen width, as computed in onCreateView, and
                // sized to its content in height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(desiredWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                cardView.setLayoutParams(layoutParams);

                TextView tvName = view.findViewById(R.id.tvName);
                TextView tvDescription = view.findViewById(R.id.tvDescription);
                RoundedImageView ivAvtar = view.findViewById(R.id.ivAvtar);
                // The placeholder shows until Glide delivers the logo.
                ivAvtar.setImageResource(R.drawable.item_food_placeholder);
                tvName.setText(restaurant.getRestaurantName());
                tvDescription.setText(restaurant.getDescription());
                // Once the logo has loaded, the window is drawn again so that it shows.
                Glide.with(activity).load(restaurant.getLogoURL().getThumbnail()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ivAvtar.setImageDrawable(resource);
                        getInfoContents(marker);
                        return false;
                    }
                }).into(ivAvtar);
                // This map-wide listener is replaced each time a window is built, and it reads the
                // shared index, so a click opens the restaurant whose window was built last.
                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        // Without a connection a dialog is shown and no detail screen opens.
                        if(!CommonUtil.isConnectedToInternet(activity)){
                            SingleBtnDialog.with(activity).setMessage(activity.getResources().getString(R.string.error_internet_not_connected)).show();
                            return;
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("home_restron_key", nearestData.get(index).getId());
                        Transition.transitForResult(activity, CategoryItemDetailActivity.class, GO_RESTRON_DETAILS, bundle);

                    }
                });

                return view;
            }

            @Override
            public View getInfoContents(final Marker marker) {
                try {
                    // The map draws an info window as a still image, so hiding and showing it
                    // again makes the map call getInfoWindow anew. The check keeps a closed window
                    // from being reopened.
                    if (marker != null && marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                        marker.showInfoWindow();
                    }
                } catch (Exception e) {
                    // Any exception from the marker calls is printed and ignored.
                    e.printStackTrace();
                }
                // Returns null in every case, so no custom contents come from here.
                return null;
            }
        });

    }

    private boolean checkLocationPermissions() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Both coarse and fine location are passed to MPermissionHelper in a single check.
        return MPermissionHelper.hasPermissions(activity, permissions);
    }

    /**
     * Draws the marker icon: the ic_marker pin as background with the restaurant logo, cut to an
     * oval, inside it. A missing resource falls back to the plain pin.
     */
    public Bitmap getMarkerBitmapFromView(Context context, Bitmap bitmap) {

        View customMarkerView;
        Bitmap convertedBitmap = null;
        try {
            customMarkerView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_custom_marker, null);
            RelativeLayout customMarkerRl = customMarkerView.findViewById(R.id.custom_marker_rl_pin);
            ImageView markerImage = customMarkerView.findViewById(R.id.markerImage);
            customMarkerRl.setBackgroundResource(R.drawable.ic_marker);
            // getCircleBitmap recycles the bitmap it receives, so the caller's bitmap cannot be
            // drawn again after this line.
            markerImage.setImageBitmap(getCircleBitmap(bitmap));
            // UNSPECIFIED lets the view take its natural size, since it is never attached to a
            // window that would measure it.
            customMarkerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
            customMarkerView.buildDrawingCache();
            // The bitmap is exactly the measured size of the view, so the whole view fits with
            // nothing cut off.
            convertedBitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(convertedBitmap);
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            Drawable drawable = customMarkerView.getBackground();

            if (drawable != null)
                drawable.draw(canvas);
            customMarkerView.draw(canvas);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // On a missing resource the icon is just the ic_marker drawable turned into a bitmap.
            convertedBitmap = drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_marker));
        }
        return convertedBitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {

            // A BitmapDrawable already holds a bitmap, which is handed back without drawing a new
            // one.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Use the intrinsic size, falling back to 1px when it is not set
        final int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
        final int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;

        final Bitmap bitmap;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Bounds cover the whole bitmap, so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap getCircleBitmap(Bitmap bitmap) {
        // The output has the same size as the input, and every pixel starts transparent.
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The oval fills the whole rectangle: a square logo becomes a circle, while a 200x100 logo
        // becomes a 200x100 ellipse.
        canvas.drawOval(rectF, paint);

        // SRC_IN keeps logo pixels only where the oval was drawn, so the red fill serves as a mask
        // and never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // The input bitmap is recycled here and must not be used afterwards.
        bitmap.recycle();
        return output;
    }

    /**
     * Picasso callback that shows the marker's info window again after an image loads, so the map
     * redraws the window with it. A failed load leaves the window as it is.
     */
    private class InfoWindowRefresher implements Callback {
        private Marker markerToRefresh;

        private InfoWindowRefresher(Marker markerToRefresh) {
            this.markerToRefresh = markerToRefresh;
        }

        @Override
        public void onSuccess() {
            markerToRefresh.showInfoWindow();
        }

        @Override
        public void onError() {

        }
    }

    /**
     * Downloads the logo of each restaurant on a background thread, then adds one marker per
     * restaurant on the main thread.
     */
    private class MarkerAsync extends AsyncTask<Void, Void, Void> {

        private List<Bitmap> bitmaps;
        private ArrayList<RestaurantNearToYou> restaurants;

        MarkerAsync(ArrayList<RestaurantNearToYou> restaurantNearToYous) {
            this.restaurants = restaurantNearToYous;
            bitmaps = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialog.isShowing();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Exactly one entry, either a bitmap or null, is added per restaurant, so bitmaps[i]
            // always belongs to restaurants[i].
            for (int i = 0; i < restaurants.size(); i++) {
                try {
                    URL url = new URL(restaurants.get(i).getLogoURL().getThumbnail());
                    try (InputStream inputStream = url.openConnection().getInputStream()) {
                        // decodeStream returns null for data it cannot decode, and that null entry
                        // later gets the plain pin.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        bitmaps.add(bitmap);
                    }
                } catch (Exception e) {
                    // Any failure, such as a bad URL or a network error, stores null so the
                    // indexes stay aligned.
                    bitmaps.add(null);
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so markers can be added to the map here.
            ProgressDialog.dismissProgressDialog();
            Marker marker;
            for (int i = 0; i < bitmaps.size(); i++) {
                // Restaurants whose logo did not load get the plain ic_marker icon at their
                // location.
                if (bitmaps.get(i) != null) {
                    marker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(restaurants.get(i).getLocationLat(), restaurants.get(i).getLocationLong()))
                            .icon(BitmapDescriptorFactory.fromBitmap(getMarkerBitmapFromView(activity, bitmaps.get(i)))));
                } else {
                    marker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(restaurants.get(i).getLocationLat(), restaurants.get(i).getLocationLong()))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker)));
                }
                // Markers are appended in restaurant order, which keeps markers aligned with
                // nearestData for getInfoWindow.
                markers.add(marker);
            }
        }
    }

}
