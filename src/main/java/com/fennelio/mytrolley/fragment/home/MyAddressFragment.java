/*
 * Shows the customer's saved delivery addresses in a list and lets them add, select or delete one.
 * The list is fetched from the server with the stored latitude and longitude, and it is fetched
 * again on every resume; each reply replaces both the addresses list and the adapter. Selecting
 * the default address hands it straight back to the host activity as a result. Selecting any other
 * address first asks whether to make it the default; on yes, the server update must succeed before
 * the address is returned. A delete posts the address id and removes the row only after the server
 * replies.
 */
package com.fennelio.mytrolley.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.SelectDeliveryAddressActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.adapter.DeliveryAddressAdapter;
import com.fennelio.mytrolley.callback.AddressCallback;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;
import com.fennelio.mytrolley.model.getAddress.Data;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;

import java.util.ArrayList;
import java.util.List;

public class MyAddressFragment extends BaseFragment implements AddressCallback {
    private RecyclerView rvAddress;
    private TextView txtAddNewAddress;
    /**
     * Holds the rows currently shown. The adapter is built on this same list object, so adapter
     * positions index it directly; a fetch swaps in a new list together with a new adapter.
     */
    private List<CustomerAddress> addresses = new ArrayList<>();
    /**
     * Always the adapter built by the most recent fetch, so a delete notifies the adapter that is
     * actually on screen.
     */
    DeliveryAddressAdapter promotionsAdapter;
    RelativeLayout ll_buttom;
    SharedPreference sharedPreference;
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, navigation and request callbacks; the cast assumes the host is an
        // Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.ramscreen12,container , false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        rvAddress = (RecyclerView) view.findViewById(R.id.rvAddress);
        txtAddNewAddress = (TextView) view.findViewById(R.id.txtAddNewAddress);
        ll_buttom = (RelativeLayout)view.findViewById(R.id.ll_buttom);
        // Must be created before getAddressApi runs, because the request reads the stored
        // coordinates from it.
        sharedPreference = new SharedPreference(getActivity());

        setClickListeners();
        // onResume follows right after, so the first display sends two fetches and the later reply
        // replaces the earlier list.
        getAddressApi();
    }

    private void setClickListeners() {
        txtAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putBoolean("getBack", true);
                b.putBoolean("backpress",true);
                // The new address screen is started without finishing the host, and the list
                // refreshes through onResume when the user returns.
                Transition.transitNoKill(activity, SelectDeliveryAddressActivity.class, b);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getAddressApi();
    }

    private void getAddressApi() {
        // The coordinates are passed exactly as stored under these keys; no parsing or checking
        // happens here.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("latitude",sharedPreference.getkeys("mLatitude"))
                .add("longitude",sharedPreference.getkeys("mLongitude"));

        RestClient.getApiInterface().getAllAddress(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        Data data = commonResponse.toResponseModel(Data.class);
                        addresses = data.getCustomerAddress();
                        // A missing list becomes empty, so the adapter shows no rows and later get
                        // and indexOf calls have a list to work on.
                        if (addresses == null) {
                            addresses = new ArrayList<>();
                        }
                        // A fresh adapter and layout manager are set on every successful fetch
                        // rather than updating the old ones.
                        promotionsAdapter = new DeliveryAddressAdapter(activity, addresses,true);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                                LinearLayoutManager.VERTICAL, false);
                        rvAddress.setLayoutManager(layoutManager);
                        rvAddress.setItemAnimator(new DefaultItemAnimator());
                        rvAddress.setNestedScrollingEnabled(false);
                        rvAddress.setAdapter(promotionsAdapter);

                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    @Override
    public void onDeleteAddress(int position) {
        deleteAddressAPI(position);
    }

    @Override
    public void onEditAddress(int position) {
    }

    @Override
    public void onSelectAddress(int position) {

        // position indexes the current addresses list; a default address is returned at once, with
        // no dialog.
        if(addresses.get(position).isIsdefaultAddress()) {
            setResultAddress(addresses.get(position));
        } else {
            DoubleBtnDialog
                    .with(activity)
                    .setMessage(getResources().getString(R.string.default_address_confermetiona))
                    .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                        @Override
                        public void positive() {
                            // The flag below is written as soon as the user confirms, before the
                            // server has answered the update.
                            updateAddressApi(addresses.get(position));
                            sharedPreference.addkeys("AddrressAvailable","false");
                        }

                        @Override
                        public void negative() {
                            // Declining still returns the chosen address, but its default flag
                            // stays false.
                            setResultAddress(addresses.get(position));
                        }
                    })
                    .show();
        }

    }

    /**
     * Resends every field of the address with IsDefaultAddress set to 1; the local copy changes
     * only after a successful reply.
     */
    private void updateAddressApi(CustomerAddress customerAddress) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("addressId", customerAddress.getId())
                .add("address", customerAddress.getAddress())
                .add("houseNumber", "")
                .add("pinCode", customerAddress.getPinCode())
                .add("streetName", customerAddress.getStreetName())
                .add("city", customerAddress.getCity())
                .add("landMark", customerAddress.getLandMark())
                .add("addressType", customerAddress.getAddressType())
                .add("locationLat", customerAddress.getLocationLat())
                .add("locationLong", customerAddress.getLocationLong())
                .add("IsDefaultAddress", 1)
                .build();

        RestClient.getApiInterface().updateAddress(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), commonParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(getActivity(), true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        // This is the same object held in addresses, so a later tap on it takes
                        // the direct default path until the next fetch replaces the list.
                        customerAddress.setIsdefaultAddress(true);
                        setResultAddress(customerAddress);
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Records the chosen address as the host's OK result under "address"; the caller receives it
     * only when the host finishes, and a later call overwrites it.
     */
    void setResultAddress(CustomerAddress deliveryAddress) {
        Intent intentData = new Intent();
        intentData.putExtra("address", deliveryAddress);
        getActivity().setResult(Activity.RESULT_OK, intentData);
    }

    private void deleteAddressAPI(final int position) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("addressId", addresses.get(position))
                .build();


        JsonObject object = new JsonObject();
        object.addProperty("addressId",addresses.get(position).getId());
        // The object is captured, not the position, so the reply can find the row even if
        // positions have shifted in the meantime.
        final CustomerAddress target = addresses.get(position);

        RestClient.getApiInterface().removeAddress(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                object)
                .enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        // The item's current index is looked up again on reply. The item leaves
                        // the list before notifyItemRemoved because RecyclerView expects the data
                        // to change first.
                        int index = addresses.indexOf(target);
                        // A negative index means the current list has no matching entry, so
                        // nothing is removed and the adapter is left unchanged.
                        if (index < 0) {
                            return;
                        }
                        addresses.remove(index);
                        promotionsAdapter.notifyItemRemoved(index);
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

}
