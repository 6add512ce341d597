/*
 * Lets the user pick a delivery address on a map and save it as a new address or as an edit of the
 * CustomerAddress passed in the "SELECTED_ADDRESS" extra. The map centre drives everything: each
 * time the camera settles, onCameraIdle reverse-geocodes the centre into the address fields plus
 * the city, pin code, street number and coordinates that are later sent to the server. The camera
 * is moved by the first location fix, by the delayed centring in onMapReady, by the
 * current-location button and by a Places autocomplete pick. Pressing save checks the form, then
 * calls the add or the update endpoint depending on whether an address was passed in. The getBack
 * and backpress flags decide what happens after a successful add.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.model.AddressId;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;
import com.fennelio.mytrolley.model.getalladdress.Getalladdress;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.customview.ProgressDialogHome;
import com.fennelio.mytrolley.util.googledirections.GeoCodedAddress;
import com.fennelio.mytrolley.util.googledirections.GeoCodedCallBack;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import java.util.Arrays;
import java.util.List;

public class SelectDeliveryAddressActivity extends LocationBaseActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
    private ImageView ivBack;
    private TextView txtTitle;
    private Button btnSaveProcced;
    /**
     * Request code for the Places autocomplete screen, matched in onActivityResult.
     */
    private final int placeAutocompleteRequestCode = 1;
    private SupportMapFragment touchableMapFragment;
    // default zoom level
    private static final int ZOOM_LEVEL = 15;
    String address;
    // delay in milliseconds before the map is centred on the chosen location
    private static final int THREAD_HOLD = 1000;
    private GoogleMap map;
    private EditText etAddress, etLandmark, otherText;
    private CustomerAddress customerAddress;
    private LatLng currentLatLng;
    private RadioButton rbHome, rbHomeWork, rbOther;
    private RadioGroup rbAddresType;
    private RelativeLayout rlCurrentLocation;
    private TextView tvAddress;
    /**
     * getBack is read from the intent or forced to true when an address is being edited, and it
     * switches the button label and the post-save flow; backpress only matters after an add while
     * getBack is true.
     */
    private boolean getBack = false, backpress = false;
    /**
     * Point the map is centred on once it is ready; comes from the edited address, the first
     * location fix or an autocomplete pick, and stays 0.0 until one of those sets it.
     */
    private double mLatitude, mLongitude;
    /**
     * mAddressType holds "1", "2" or "3" for the home, work and other radio buttons; the other
     * three hold the last reverse-geocode result.
     */
    private String mAddressType, mCity, mPinCode, mStreetNumber;
    /**
     * Coordinates actually sent on save; set only by a successful reverse-geocode, so they follow
     * the map centre rather than mLatitude/mLongitude.
     */
    private double mSelectedLatitude, mSelectedLongitude;
    SharedPreference sharedPreference;
    String latitute, longitute, allBranches;
    LinearLayout ll_savetitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        try
        {
            // The flags are read only when "getBack" is present, so a "backpress" extra without it
            // is ignored.
            if (getIntent().hasExtra("getBack")) {
                getBack = getIntent().getBooleanExtra("getBack", false);
                backpress = getIntent().getBooleanExtra("backpress", false);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        sharedPreference = new SharedPreference(this);
        // Editing an existing address: its type and position seed the screen, and getBack is
        // forced on so the button reads Save.
        if (getIntent().hasExtra("SELECTED_ADDRESS")) {
            customerAddress = getIntent().getParcelableExtra("SELECTED_ADDRESS");
            getBack = true;
            mAddressType = customerAddress.getAddressType()+"";
            Log.e("mAddressType==",mAddressType);
            mLatitude = customerAddress.getLocationLat();
            mLongitude = customerAddress.getLocationLong();
        } else {
            // A new address starts as type "1", which matches the home radio button.
            mAddressType = "1";
        }
        initComponent();
        handleBack(ivBack);
        txtTitle.setText(getResources().getString(R.string.save_delivery_location));
        // Each checked change rewrites mAddressType and shows the extra title row only for type
        // "3", where saving also requires the other-text field.
        rbAddresType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbHome) {
                    mAddressType = "1";
                    Log.e("rbHome", "rbHome");
                    ll_savetitle.setVisibility(View.GONE);
                } else if (checkedId == R.id.rbHomeWork) {
                    mAddressType = "2";
                    ll_savetitle.setVisibility(View.GONE);
                    Log.e("rbHome", "rbHomeWork");
                } else if (checkedId == R.id.rbOther) {
                    mAddressType = "3";
                    ll_savetitle.setVisibility(View.VISIBLE);
                    Log.e("rbHome", "rbOther");

                }
            }
        });

        // Runs after the listener is registered, so the setChecked calls in setData also update
        // mAddressType and the title row visibility.
        if (customerAddress != null) {
            setData();
        }

        if (getBack) {
            btnSaveProcced.setText(getResources().getString(R.string.save));
        } else {
            btnSaveProcced.setText(getResources().getString(R.string.save_proceed));
        }
    }

    /**
     * Copies the edited address into the form; an address type outside "1" to "3" leaves all radio
     * buttons untouched.
     */
    private void setData() {
        try {
            switch (mAddressType) {
                case "1":
                    rbHome.setChecked(true);
                    rbHomeWork.setChecked(false);
                    rbOther.setChecked(false);
                    break;
                case "2":
                    rbHome.setChecked(false);
                    rbHomeWork.setChecked(true);
                    rbOther.setChecked(false);
                    break;
                case "3":
                    rbHome.setChecked(false);
                    rbHomeWork.setChecked(false);
                    rbOther.setChecked(true);
                    break;
                default:
                    break;

            }
            // These texts hold only until the camera settles, because the reverse-geocode in
            // onCameraIdle then replaces both address fields with the map centre's formatted
            // address.
            tvAddress.setText(customerAddress.getAddress());
            etAddress.setText(customerAddress.getAddress());
            etLandmark.setText(customerAddress.getLandMark());
            if (!TextUtils.isEmpty(customerAddress.getOtherText()))
            {
                otherText.setText(customerAddress.getOtherText());
                Log.e("getOtherText==", customerAddress.getOtherText());
            }

            if (!TextUtils.isEmpty(customerAddress.getLandMark()))
            {
                etLandmark.setText(customerAddress.getLandMark());
                Log.e("getLandMark==", customerAddress.getLandMark());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void initComponent() {
        touchableMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapSelectAddress);
        // The map arrives asynchronously in onMapReady; until then map is null, and code that uses
        // it checks for null first, except onActivityResult.
        touchableMapFragment.getMapAsync(this);
        etAddress = findViewById(R.id.etAddress);
        etLandmark = findViewById(R.id.etLandmark);
        otherText = findViewById(R.id.otherText);
        rlCurrentLocation = findViewById(R.id.rl_CurrentLocation);
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        rbAddresType = findViewById(R.id.rbAddresType);
        rbHome = findViewById(R.id.rbHome);
        rbHomeWork = findViewById(R.id.rbHomeWork);
        rbOther = findViewById(R.id.rbOther);
        btnSaveProcced = findViewById(R.id.btnSaveProcced);
        // All clicks go to onClick below, which handles these three views by id.
        btnSaveProcced.setOnClickListener(this);
        rlCurrentLocation.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        txtTitle = findViewById(R.id.txtTitles);
        tvAddress = findViewById(R.id.tvAddress);
        tvAddress.setOnClickListener(this);
        ll_savetitle = findViewById(R.id.ll_savetitle);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSaveProcced:
                // For type "3", landmark and other text are both required, and only the first
                // empty one gets an error; validateForm checks the landmark again for the other
                // types.
                if (mAddressType.equals("3")) {
                    String othertext=otherText.getText().toString().trim();
                    if (etLandmark.getText().toString().trim().isEmpty()) {
                        etLandmark.setError(getString(R.string.error_feild));
                    } else  if (othertext.isEmpty()) {
                        otherText.setError(getString(R.string.error_feild));
                    }  else
                        validateForm();
                } else
                    validateForm();
                break;
            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.rl_CurrentLocation:
                // Recentres on the last device fix; does nothing before the map is ready or before
                // any location update has arrived.
                if (map != null && currentLatLng != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, ZOOM_LEVEL));
                }
                break;
            case R.id.tvAddress:
                try {
                    // Set the fields to specify which types of place data to return.
                    Places.initialize(this, getString(R.string.google_maps_key));
                    Places.createClient(this);
                    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS, Place.Field.TYPES);
                    // Start the autocomplete intent.
                    Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                            .build(this);
                    startActivityForResult(intent, placeAutocompleteRequestCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }


    /**
     * Requires a non-empty address and landmark, then adds when no address was passed in and
     * updates otherwise; the geocoded city, pin code and coordinates are taken from the fields as
     * they stand.
     */
    private void validateForm() {
        String address = etAddress.getText().toString().trim();
        String landmarkAddress = etLandmark.getText().toString().trim();
        String othertext= otherText.getText().toString().trim();

        Log.e("address==",address);
        Log.e("landmarkAddress==",landmarkAddress);

        if (address.isEmpty()) {
            etAddress.setError(getString(R.string.error_enter_address));
        } else if (landmarkAddress.isEmpty()) {
            etLandmark.setError(getString(R.string.error_feild));
        } else {
            if (customerAddress == null) {
                saveAddressApi(address, landmarkAddress);
            } else {
                updateAddressApi(address, landmarkAddress,othertext);
            }
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        // currentLatLng is always refreshed for the current-location button. For a new address,
        // the fix becomes the map target, is reverse-geocoded at once and moves the camera if the
        // map is already ready.
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (customerAddress == null) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            Location locationNew = new Location("");
            locationNew.setLatitude(location.getLatitude());
            locationNew.setLongitude(location.getLongitude());
            getAddress(locationNew);
            if (map != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, ZOOM_LEVEL));
            }
        }
        else {
            // While editing, the saved coordinates win over the device fix so the map stays on the
            // address being edited.
            mLatitude = customerAddress.getLocationLat();
            mLongitude = customerAddress.getLocationLong();
        }
    }

    @Override
    public LocationConfig setLocationConfig() {
        // Asks the base activity for a non-repeated location request.
        return new LocationConfig().setRepeated(false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setOnCameraIdleListener(this);
        // The one-second delay gives the first location fix time to set mLatitude/mLongitude
        // before the camera is placed. If nothing has set them by then, the camera goes to 0,0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LatLng latLng = new LatLng(mLatitude, mLongitude);
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL));
                // The second argument is the animation duration in milliseconds, so with
                // ZOOM_LEVEL 15 the zoom animates over 15 ms.
                map.animateCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL), ZOOM_LEVEL, null);
            }
        }, THREAD_HOLD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the map is not ready yet and this does nothing; on later resumes it
        // reverse-geocodes the current map centre again.
        onCameraIdle();
    }

    @Override
    public void onCameraIdle() {
        if (map != null) {
            // Fires whenever camera movement stops, including the programmatic moves made
            // elsewhere in this class, so every recentring ends in a reverse-geocode of the new
            // centre.
            LatLng position = map.getCameraPosition().target;
            if (position != null) {
                Log.e("abc", "onCameraIdle LAT LONG>>>Latitude = " + position.latitude + ", Longitude = " + position.longitude);
                Location loc = new Location("");
                loc.setLatitude(position.latitude);
                loc.setLongitude(position.longitude);
                getAddress(loc);
            }
        }
    }


    /**
     * Reverse-geocodes loc in the current app language using the maps key. On failure nothing is
     * changed, so the fields keep the previous result, or null and 0.0 if no lookup has succeeded
     * yet.
     */
    private void getAddress(Location loc) {

        new GeoCodedAddress.Builder().setGeoLatLan(getResources().getString(R.string.google_maps_key), loc.getLatitude(), loc.getLongitude(), CommonUtil.getCurrentLanguage()).setGeoCodedCallBacks(new GeoCodedCallBack() {
            @Override
            public void onSuccessGeo(GeoCodedResponse geoCodedResponse) {
                etAddress.setText(Util.assign(geoCodedResponse.getFormattedAddress()));
                tvAddress.setText(Util.assign(geoCodedResponse.getFormattedAddress()));
                mCity = geoCodedResponse.getLocality();
                mPinCode = geoCodedResponse.getPostalCode();
                mStreetNumber = geoCodedResponse.getStreetNumber();
                // The captured loc, not the current camera, supplies the saved coordinates, so
                // they match the address text just shown.
                mSelectedLatitude = loc.getLatitude();
                mSelectedLongitude = loc.getLongitude();
            }

            @Override
            public void onFailureGeo(String error) {
            }
        }).build();
    }

    /**
     * Sends the edited fields with the existing address id and an empty house number. On success
     * the screen closes; on failure it stays open with the form as it was.
     */
    private void updateAddressApi(String address, String landmarkAddress,String othertext) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("addressId", customerAddress.getId())
                .add("address", address)
                .add("houseNumber", "")
                .add("pinCode", mPinCode)
                .add("streetName", mStreetNumber)
                .add("city", mCity)
                .add("landMark", landmarkAddress)
                .add("otherText",othertext)
                .add("addressType", mAddressType)
                .add("locationLat", mSelectedLatitude)
                .add("locationLong", mSelectedLongitude)
                .build();
        RestClient.getApiInterface().updateAddress(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                Log.e("seleced==","two");
                finish();
            }
            @Override
            public void failure(APIError error) {
            }
        });
    }


    /**
     * On success a new address that was not opened with getBack stores ADDRESS_ID, starts
     * CompletePaymentActivity and closes this screen. Otherwise backpress decides between closing
     * and reloading the address list.
     */
    private void saveAddressApi(String address, String landmarkAddress) {

        // Same fields as the update call minus addressId. otherText is sent for every type, and is
        // empty unless the user typed into it.
        CommonParams commonParams = new CommonParams.Builder()
                .add("address", address)
                .add("houseNumber", "")
                .add("pinCode", mPinCode)
                .add("streetName", mStreetNumber)
                .add("city", mCity)
                .add("landMark", landmarkAddress)
                .add("addressType", mAddressType)
                .add("otherText",otherText.getText().toString())
                .add("locationLat", mSelectedLatitude)
                .add("locationLong", mSelectedLongitude)
                .build();
        android.util.Log.e("commonParams==", String.valueOf(commonParams.getMap()));
        RestClient.getApiInterface().addAddress(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                if (!getBack) {
                    AddressId addressId = commonResponse.toResponseModel(AddressId.class);
                    CommonData.saveData("ADDRESS_ID", addressId.getAddressID());
                    Transition.startActivity(SelectDeliveryAddressActivity.this, CompletePaymentActivity.class);
                    Log.e("seleced==","one");
                }
                Log.e("seleced==","one1");

                if (backpress || !getBack) {
                    finish();
                } else {


                    addressapi();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });

    }

    /**
     * Reloads the customer's addresses for the position stored under "mLatitude"/"mLongitude",
     * which getkeys returns as "" when never stored. On success the default-address flag is always
     * saved.
     */
    private void addressapi() {
        ProgressDialogHome.showProgressDialog(this, getString(R.string.loading));
        CommonParams.Builder commonParams = new CommonParams.Builder()
                .add("latitude", sharedPreference.getkeys("mLatitude"))
                .add("longitude", sharedPreference.getkeys("mLongitude"));
        RestClient.getApiInterface().getAllAddress1(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.build().getMap()).enqueue(new ResponseResolver<Getalladdress>(this, true, true) {
            @Override
            public void success(Getalladdress getalladdress) {
                ProgressDialogHome.dismissProgressDialog();
                com.fennelio.mytrolley.util.Log.e("AddrressAvailable4==", "AddrressAvailabl55==");
                sharedPreference.addkeys("DefaultAddrressAvailable", getalladdress.getData().getDefaultAddrressAvailable() + "");
                com.fennelio.mytrolley.util.Log.e("AddrressAvailable==", "AddrressAvailable==test1");
                // With at least one address returned, the first entry becomes the selected
                // address. Its coordinates and type, plus several display flags, are stored, and
                // the store category screen opens with it; an empty or null list only records the
                // default flag.
                if (getalladdress.getData().getCustomerAddress() != null && !getalladdress.getData().getCustomerAddress().isEmpty()) {
                    com.fennelio.mytrolley.util.Log.e("AddrressAvailable==", "AddrressAvailable==" + getalladdress.getData().getDefaultAddrressAvailable());
                    com.fennelio.mytrolley.util.Log.e("ADDRESS==", "ADDRESS==" + getalladdress.getData().getCustomerAddress().get(0).getAddress());
                    com.fennelio.mytrolley.util.Log.e("LocationLat==", "LocationLat==" + getalladdress.getData().getCustomerAddress().get(0).getLocationLat());
                    Log.e("LocationLong==", "LocationLong==" + getalladdress.getData().getCustomerAddress().get(0).getLocationLong());
                    // Coordinates arrive as strings and are parsed here before being stored and
                    // passed on as doubles.
                    double mLatitudeTest=Double.parseDouble(getalladdress.getData().getCustomerAddress().get(0).getLocationLat());
                    double mLongitudeTest=Double.parseDouble(getalladdress.getData().getCustomerAddress().get(0).getLocationLong());
                    sharedPreference.addkeys("AddrressAvailable", "false");
                    sharedPreference.addkeys("textstyle", "true");
                    sharedPreference.addkeys("checkselectedaddress", "true");
                    sharedPreference.addkeys("selected_lat",String.valueOf(mLatitudeTest));
                    sharedPreference.addkeys("selected_lng",String.valueOf(mLongitudeTest));
                    Log.e("LocationLong23==", "LocationLong==" + latitute);
                    String getAddressType=getalladdress.getData().getCustomerAddress().get(0).getAddressType();
                    sharedPreference.addkeys("getAddressType",getAddressType);
                    // The "address" extra carries the first address's other text, not its street
                    // address.
                    Intent intent=new Intent(SelectDeliveryAddressActivity.this,MainStoreCategoryListActivity.class);
                    intent.putExtra("address",getalladdress.getData().getCustomerAddress().get(0).getOtherText());
                    intent.putExtra("latitude",mLatitudeTest);
                    intent.putExtra("longitude",mLongitudeTest);
                    startActivity(intent);


                }
            }

            @Override
            public void failure(APIError error) {

                if (ProgressDialogHome.isShowing()) {
                    ProgressDialogHome.dismissProgressDialog();
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only autocomplete results are handled. A cancelled pick leaves the map unchanged, and an
        // error result only logs its status message.
        if (requestCode == placeAutocompleteRequestCode) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("AddAddressActivity", "Place: " + place.getName() + ", " + place.getId());
                if (place.getLatLng() != null) {
                    mLatitude = place.getLatLng().latitude;
                    mLongitude = place.getLatLng().longitude;
                    Location locationNew = new Location("");
                    locationNew.setLatitude(place.getLatLng().latitude);
                    locationNew.setLongitude(place.getLatLng().longitude);
                    // Recentring the camera leads to onCameraIdle, which reverse-geocodes the
                    // picked place and updates the address fields and the saved coordinates.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), ZOOM_LEVEL));
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("AddAddressActivity", status.getStatusMessage());

            }
        }
    }

}
