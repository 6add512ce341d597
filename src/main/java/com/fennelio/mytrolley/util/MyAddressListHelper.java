/*
 * Lists the signed-in user's saved delivery addresses in a popup anchored to a view, and handles
 * delete and make-default requests from that popup. openAddressScreen opens the add-address screen
 * when there is no access token; otherwise it calls getAddressApi, which fills the static
 * myAddressList and then displayAddressPopup. The popup adapter calls back into deleteAddress and
 * updateAddress, which lead to deleteAddressAPI and updateAddressApi. When the deleted address is
 * the currently selected one, addressapi reloads the addresses, stores the first one's coordinates
 * and label, and calls getNearByStoresCategoryList, which opens a screen based on the branch
 * count. State moves between these steps through SharedPreference keys such as mLatitude,
 * mLongitude, AddrressAvailable and checkselectedaddress.
 */
package com.fennelio.mytrolley.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.AddAddressActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.LocationBaseActivity;
import com.fennelio.mytrolley.activity.LoginActivity;
import com.fennelio.mytrolley.activity.MainStoreCategoryListActivity;
import com.fennelio.mytrolley.activity.SelectDeliveryAddressActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.adapter.PopupAddressStoresAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;
import com.fennelio.mytrolley.model.getAddress.Data;
import com.fennelio.mytrolley.model.getalladdress.Getalladdress;
import com.fennelio.mytrolley.model.home.StoreCategoryData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.LogiSigupDialog;
import com.fennelio.mytrolley.util.googledirections.GeoCodedAddress;
import com.fennelio.mytrolley.util.googledirections.GeoCodedCallBack;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Wraps a host Activity rather than acting as the shown screen itself: dialogs, API resolvers and
 * transitions all use the activity field. It implements PopupAddressStoresAdapter.DeleteInterface
 * so that the adapter built in displayAddressPopup can call deleteAddress and updateAddress with
 * row positions.
 */
public class MyAddressListHelper extends LocationBaseActivity implements PopupAddressStoresAdapter.DeleteInterface {

    /**
     * Request code passed with the READ_EXTERNAL_STORAGE request in checkStoragePermissionGranted;
     * the host activity gets it back in its permission result callback.
     */
    private static final int PERMISSION_WRITE_STORAGE = 1;
    /**
     * Static, so every helper instance shares one list. getAddressApi replaces it on each fetch,
     * and its indexes must match the adapter positions that deleteAddress and updateAddress
     * receive.
     */
    private static ArrayList<CustomerAddress> myAddressList = new ArrayList<>();
    /**
     * Created fresh in each displayAddressPopup call. Delete success and the dialog's negative
     * action dismiss it, so those paths run only after the popup has been shown.
     */
    private ListPopupWindow listPopupWindow;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    Activity activity;
    Context context;
    SharedPreference sharedPreference;

    /**
     * Last fix written by onLocationUpdate; the values are also copied to preferences, where the
     * API calls read them.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * String form of the branch count from the store-category response;
     * getNearByStoresCategoryList compares it with "1" to choose the next screen.
     */
    String allBranches;
    /**
     * Filled by addressapi from the first returned address and written back to preferences under
     * the keys latitute, longitute and address.
     */
    String latitute, longitute, address;
    PopupAddressStoresAdapter storeAdapter;

    /**
     * Stores only the activity. sharedPreference stays null until openAddressScreen reaches its
     * signed-in branch, and every method that reads preferences depends on that having happened
     * first.
     */
    public MyAddressListHelper(Activity activity) {
        this.activity = activity;

    }

    public void openAddressScreen(View view) {
        // An empty token means no signed-in user. The add-address screen is started for a result
        // with REQ_PICK_ADDRESS, so the outcome is delivered to the host activity's
        // onActivityResult.
        if (TextUtils.isEmpty(CommonData.getAccessToken())) {
            Intent intent = new Intent(activity, AddAddressActivity.class);
            activity.startActivityForResult(intent, AppConstant.REQ_PICK_ADDRESS);
        } else {
            sharedPreference = new SharedPreference(activity);
            getAddressApi(view);
        }
    }

    /**
     * Sends the stored mLatitude and mLongitude preference strings as query values. The popup
     * appears only after the asynchronous response arrives.
     */
    private void getAddressApi(View view) {

        CommonParams.Builder builder = new CommonParams.Builder()
                .add("latitude", sharedPreference.getkeys("mLatitude"))
                .add("longitude", sharedPreference.getkeys("mLongitude"));

        RestClient.getApiInterface().getAllAddress(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(),
                builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {

                Data data = commonResponse.toResponseModel(Data.class);
                // A null address list clears myAddressList and shows no popup. A non-null list,
                // even an empty one, replaces the contents and opens the popup.
                if (data.getCustomerAddress() == null) {
                    myAddressList = new ArrayList<>();
                    android.util.Log.e("", String.valueOf(data.getCustomerAddress()));
                } else {
                    myAddressList = new ArrayList<>();
                    myAddressList.addAll(data.getCustomerAddress());
                    displayAddressPopup(view);
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Builds a new ListPopupWindow on every call, backed by the current myAddressList and using
     * this helper as the adapter's delete/update callback.
     */
    public void displayAddressPopup(View view) {
        listPopupWindow = new ListPopupWindow(activity);
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.popup_bg));
        //set list width and height
        listPopupWindow.setDropDownGravity(Gravity.CENTER);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        //set list popup adapter
        storeAdapter = new PopupAddressStoresAdapter(activity, myAddressList, this);
        listPopupWindow.setAdapter(storeAdapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // In this listener only row 0 reacts: it opens SelectDeliveryAddressActivity with
                // getBack set to true, then closes the popup. Taps on other positions are ignored
                // here.
                if (pos == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("getBack", true);
                    Transition.transitNoKill(activity, SelectDeliveryAddressActivity.class, bundle);
                    listPopupWindow.dismiss();
                }
            }
        });
        listPopupWindow.show();
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Stores the coordinates as decimal strings, for example "12.97" and "77.59".
        // getAddressApi, addressapi and getNearByStoresCategoryList send these back to the server
        // as latitude and longitude.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        Log.e("mLatitude4==", "mLatitude" + mLatitude);
        Log.e("mLongitude4==", "mLongitude" + mLongitude);
        sharedPreference.addkeys("mLatitude", String.valueOf(mLatitude));
        sharedPreference.addkeys("mLongitude", String.valueOf(mLongitude));
    }

    @Override
    public LocationConfig setLocationConfig() {
        // Passes setRepeated(false) to the base class's location handling, so onLocationUpdate is
        // set up for a single update.
        return new LocationConfig()
                .setRepeated(false);
    }

    private void deleteAddressAPI(int position) {

        CommonParams commonParams = new CommonParams.Builder()
                .add("addressId", myAddressList.get(position))
                .build();

        // The request body is a JSON object whose addressId holds the id of the address at
        // position; position must still point to that entry when this runs.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("addressId", myAddressList.get(position).getId());
        RestClient.getApiInterface().removeAddress(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                jsonObject).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // The local entry is removed only after the server confirms. The same position
                // index is used, so the list must not change while the request is pending.
                myAddressList.remove(position);
                listPopupWindow.dismiss();
                android.util.Log.e("getLocationLat66===", "" + sharedPreference.getkeys("selected_lat") + "deleted_lat=" + sharedPreference.getkeys("deleted_lat"));
                android.util.Log.e("getLocationLng66===", "" + sharedPreference.getkeys("selected_lng") + "deleted_lat=" + sharedPreference.getkeys("deleted_lng"));
                    // Compares the stored string values directly. If selected_lat equals
                    // deleted_lat and selected_lng equals deleted_lng (for example both "12.97"
                    // and "77.59"), the removed address was the selected one, so addressapi picks
                    // a new one and moves on. Otherwise the adapter is simply refreshed.
                    if (sharedPreference.getkeys("selected_lat").equals(sharedPreference.getkeys("deleted_lat")) && sharedPreference.getkeys("selected_lng").equals(sharedPreference.getkeys("deleted_lng"))) {

                        addressapi();

                    } else {
                        storeAdapter.notifyDataSetChanged();
                    }

            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Reloads all addresses using the device coordinates. It records whether a default exists,
     * copies the first address into fields and preferences, and then fetches the nearby stores.
     */
    private void addressapi() {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("latitude", sharedPreference.getkeys("mLatitude"))
                .add("longitude", sharedPreference.getkeys("mLongitude"));
        RestClient.getApiInterface().getAllAddress1(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap()).enqueue(new ResponseResolver<Getalladdress>(activity, true, true) {
            @Override
            public void success(Getalladdress getalladdress) {
                Log.e("AddrressAvailable==", "AddrressAvailabl55==");
                // Saves the server's default-address flag as the string "true" or "false";
                // getAddressViaGocoder logs it later.
                sharedPreference.addkeys("DefaultAddrressAvailable", String.valueOf(getalladdress.getData().getDefaultAddrressAvailable()));
                if (getalladdress.getData().getDefaultAddrressAvailable().equals(true)) {
                    Log.e("AddrressAvailable==", "AddrressAvailable==test1");

                    // Only the first address (index 0) is used, and only when the list is non-null
                    // and non-empty. A default flag with an empty list writes nothing more and
                    // does not call getNearByStoresCategoryList.
                    if (getalladdress.getData().getCustomerAddress() != null && !getalladdress.getData().getCustomerAddress().isEmpty()) {

                        Log.e("AddrressAvailable==", "AddrressAvailable==" + getalladdress.getData().getDefaultAddrressAvailable());
                        Log.e("ADDRESS==", "ADDRESS==" + getalladdress.getData().getCustomerAddress().get(0).getAddress());
                        Log.e("LocationLat==", "LocationLat==" + getalladdress.getData().getCustomerAddress().get(0).getLocationLat());
                        Log.e("LocationLong==", "LocationLong==" + getalladdress.getData().getCustomerAddress().get(0).getLocationLong());
                        latitute = getalladdress.getData().getCustomerAddress().get(0).getLocationLat();
                        longitute = getalladdress.getData().getCustomerAddress().get(0).getLocationLong();
                        sharedPreference.addkeys("AddrressAvailable", "true");
                        sharedPreference.addkeys("checkselectedaddress", "false");
                        sharedPreference.addkeys("Addrressunder200metre", getalladdress.getData().getCustomerAddress().get(0).getAddress());
                        sharedPreference.addkeys("latitute", latitute);
                        sharedPreference.addkeys("longitute", longitute);
                        // This write happens before the addressType branch below sets address, so
                        // the value stored here is whatever the field held before this response.
                        sharedPreference.addkeys("address", address);
                        getNearByStoresCategoryList();
                        String addressType = getalladdress.getData().getCustomerAddress().get(0).getAddressType();
                        android.util.Log.e("addrestype==", addressType);
                        // Maps the type code to a label: "1" gives "Home" and "2" gives "Work",
                        // both with textstyle "false". Any other code uses the address's other
                        // text with textstyle "true".
                        if (addressType.equals("1")) {
                            sharedPreference.addkeys("textstyle", "false");

                            address = "Home";
                            android.util.Log.e("address==", address);

                        } else if (addressType.equals("2")) {
                            sharedPreference.addkeys("textstyle", "false");
                            address = "Work";
                            android.util.Log.e("address==", address);

                        } else {
                            sharedPreference.addkeys("textstyle", "true");
                            address = getalladdress.getData().getCustomerAddress().get(0).getOtherText();
                            android.util.Log.e("address==", address);

                        }
                    }
                } else {
                    // With no default address the store list is still fetched, and the current
                    // field values (null until a default has been loaded) are written with both
                    // flags set to "false".
                    Log.e("AddrressAvailable==", "AddrressAvailable==test2");
                    getNearByStoresCategoryList();
                    sharedPreference.addkeys("latitute", latitute);
                    sharedPreference.addkeys("longitute", longitute);
                    sharedPreference.addkeys("address", address);
                    sharedPreference.addkeys("AddrressAvailable", "false");
                    sharedPreference.addkeys("checkselectedaddress", "false");
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }


    /**
     * Looks up store categories near the device coordinates. No access token is sent, and the
     * response decides whether the next screen is HomeActivity or MainStoreCategoryListActivity.
     */
    private void getNearByStoresCategoryList() {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("latitude", sharedPreference.getkeys("mLatitude"))
                .add("longitude", sharedPreference.getkeys("mLongitude"))
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
        RestClient.getApiInterface().getNearByStoresCategoryList(CommonUtil.getCurrentLanguage(), builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // Resets both flags to "false" on every success, overriding the "true" that
                // addressapi may have just written.
                sharedPreference.addkeys("checkselectedaddress", "false");
                sharedPreference.addkeys("AddrressAvailable", "false");
                StoreCategoryData data = commonResponse.toResponseModel(StoreCategoryData.class);
                android.util.Log.e("storeCategoryData==", "storeCategoryData==" + data.getStoreCategoryData().size());
                android.util.Log.e("getbrances==", "getbrances==" + data.getbrances());
                allBranches = String.valueOf(data.getbrances());
                android.util.Log.e("getbrances1==", "getbrances==" + allBranches);
                sharedPreference.addkeys("allBranches",allBranches);
                // Saves the location as "lat,lng" built from the preference strings, for example
                // "12.97,77.59".
                CommonData.saveData("SAVED_LOCATION", sharedPreference.getkeys("mLatitude") + "," + sharedPreference.getkeys("mLongitude"));


                // Exactly "1" branch sets check to "0" and opens HomeActivity. Any other string,
                // including "null" when getbrances returned null, sets check to "1" and opens
                // MainStoreCategoryListActivity.
                if (allBranches.equals("1")) {
                    android.util.Log.e("getbrances1==", "getbrances==one");

                    android.util.Log.e("address1==", "address==" + address);
                    sharedPreference.addkeys("check","0");
                    sharedPreference.addkeys("latitute", latitute);
                    sharedPreference.addkeys("longitute", longitute);
                    sharedPreference.addkeys("address", address);
                Transition.transit(activity, HomeActivity.class);
                } else {
                    android.util.Log.e("getbrances1==", "getbrances==two");
                    android.util.Log.e("address1==", "address==" + address);
                    android.util.Log.e("address2==", "latitute==" + latitute+"longitute=="+longitute);
                    sharedPreference.addkeys("check","1");

                    sharedPreference.addkeys("latitute", latitute);
                    sharedPreference.addkeys("longitute", longitute);
                    sharedPreference.addkeys("address", address);
                    Transition.transit(activity, MainStoreCategoryListActivity.class);

                }

            }

            @Override
            public void failure(APIError error) {
                // A failed lookup still opens the store list and saves the same location string as
                // the success path.
                Transition.transit(activity, MainStoreCategoryListActivity.class);
                CommonData.saveData("SAVED_LOCATION", sharedPreference.getkeys("mLatitude") + "," + sharedPreference.getkeys("mLongitude"));
            }
        });
    }

    /**
     * Reverse-geocodes the given coordinates in the current language and handles the result
     * through the callback below. Failures are ignored.
     */
    private void getAddressViaGocoder(double mLatitude, double mLongitude) {
        new GeoCodedAddress.Builder()
                .setGeoLatLan("YOUR_GOOGLE_MAPS_API_KEY", mLatitude, mLongitude, CommonUtil.getCurrentLanguage())
                .setGeoCodedCallBacks(new GeoCodedCallBack() {
                    @Override
                    public void onFailureGeo(String error) {

                    }

                    @Override
                    public void onSuccessGeo(GeoCodedResponse geoCodedResponse) {
                        Log.e("getFormattedAddress==", sharedPreference.getkeys("DefaultAddrressAvailable"));
                        Log.e("address7==", sharedPreference.getkeys("address"));

                        // When AddrressAvailable is "true", titleaddress is left unchanged.
                        // Otherwise it is overwritten with the formatted address unless
                        // checkselectedaddress is "true".
                        if (sharedPreference.getkeys("AddrressAvailable").equals("true")) {

                            sharedPreference.getkeys("checkselectedaddress").equals("true");
                            Log.e("address7==", sharedPreference.getkeys("address"));


                        } else {
                            if (!sharedPreference.getkeys("checkselectedaddress").equals("true")) {
                                sharedPreference.addkeys("titleaddress", Util.assign(geoCodedResponse.getFormattedAddress()));
                                Log.e("address6==", Util.assign(geoCodedResponse.getFormattedAddress()));

                            }

                            Log.e("address7==", sharedPreference.getkeys("address"));

                        }


                        // Runs on every successful geocode, whichever branch was taken above.
                        CommonData.saveData("SAVED_LOCATION_ADDRESS", Util.assign(geoCodedResponse.getFormattedAddress()));
                    }
                })
                .build();
    }

    /**
     * Re-sends every field of the chosen address with IsDefaultAddress set to 1, making it the
     * default. Integer.valueOf on the address type throws NumberFormatException for a non-numeric
     * code before any request is made.
     */
    private void updateAddressApi(CustomerAddress customerAddress) {

        CommonParams.Builder builder = new CommonParams.Builder()
                .add("addressId", customerAddress.getId())
                .add("address", customerAddress.getAddress())
                .add("houseNumber", "")
                .add("pinCode", customerAddress.getPinCode())
                .add("streetName", customerAddress.getStreetName())
                .add("city", customerAddress.getCity())
                .add("landMark", customerAddress.getLandMark())
                .add("addressType", Integer.valueOf(customerAddress.getAddressType()))
                .add("locationLat", customerAddress.getLocationLat())
                .add("locationLong", customerAddress.getLocationLong());
        builder.add("IsDefaultAddress", 1);

        RestClient.getApiInterface().updateAddress(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    android.util.Log.e("getOtherText", "getOtherText==" + customerAddress.getOtherText());

                    android.util.Log.e("getAddressType", "getOtherText==" + customerAddress.getAddressType());
                    sharedPreference.addkeys("getAddressType", String.valueOf(customerAddress.getAddressType()));

                    // The new task-clearing flags together with finish() replace the current
                    // screen stack with the store list. The chosen address's other text and
                    // coordinates are passed as extras.
                    Intent intent2 = new Intent(activity, MainStoreCategoryListActivity.class);
                    intent2.putExtra("address", customerAddress.getOtherText());
                    intent2.putExtra("latitude", customerAddress.getLocationLat());
                    intent2.putExtra("longitude", customerAddress.getLocationLong());
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent2);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    activity.finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private boolean checkStoragePermissionGranted() {
        // Below API 23 the permission counts as granted. From API 23 a missing grant starts the
        // system request and returns false, so callers must wait for the permission result rather
        // than retry at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_WRITE_STORAGE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Uses "View List" as the default dialog message.
     */
    public static void showLoginDialog(final Activity activity) {
        showLoginDialog(activity, "View List");
    }

    /**
     * The positive action opens LoginActivity for a result with REQ_CODE_AUTHORIZATION and
     * RETURN_BACK set to true, so the caller's onActivityResult receives the login outcome.
     */
    public static void showLoginDialog(final Activity activity, String message) {
        LogiSigupDialog.with(activity).setMessage(message)
                .setCallback(new LogiSigupDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        Bundle b = new Bundle();
                        b.putBoolean("RETURN_BACK", true);
                        Transition.transitForResult(activity, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, b);
                    }
                })
                .show();
    }

    /**
     * Creates a named grocery list for the signed-in user. On success it only parses the response
     * data, printing any JSONException; on failure it logs the error message.
     */
    public static void createGroceryList(final Activity activity, String listName) {

        final CommonParams commonParams = new CommonParams.Builder()
                .add("listName", listName)
                .build();
        RestClient.getApiInterface().createGroceryList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(commonResponse.getData().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                android.util.Log.e("ERROR->", error.getMessage());
            }
        });
    }

    /**
     * Called by the adapter with a row position. The positive action deletes that row's address;
     * the negative action only closes the popup.
     */
    @Override
    public void deleteAddress(int position) {
        DoubleBtnDialog.with(activity).setButtons("Change Address", "Delete Address")
                .setMessage(activity.getString(R.string.remove_address_confirmation))
                .setCancelable(true)
                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {

                        // Both flags are reset before the request is sent, so they stay "false"
                        // even if the deletion fails.
                        sharedPreference.addkeys("AddrressAvailable", "false");
                        sharedPreference.addkeys("checkselectedaddress", "false");
                        deleteAddressAPI(position);
                    }

                    @Override
                    public void negative() {
                        listPopupWindow.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void updateAddress(int pos) {
        updateAddressApi(myAddressList.get(pos));
    }
}
