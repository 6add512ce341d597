/*
 * Lists the customer's saved delivery addresses and lets the user add, edit or delete one, or
 * proceed to payment with one. Addresses are fetched from the server using coordinates read from
 * SharedPreference, once on creation and again on each resume. The list is rebuilt from the
 * response with the first entry marked selected. The AddressCallback methods receive a position
 * into the same addresses list handed to the adapter. Deletion calls the server first and removes
 * the row locally only after that call succeeds.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.DeliveryAddressAdapter;
import com.fennelio.mytrolley.callback.AddressCallback;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;
import com.fennelio.mytrolley.model.getAddress.Data;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DeliveryAddressActivity extends BaseActivity implements AddressCallback {
    private RecyclerView rvDeliveryAddress;
    private TextView txtTitles;
    private ImageView ivBack;
    private TextView txtAddNewAddress;

    SharedPreference sharedPreference;
    /**
     * Rebuilt on every address load. Deletion notifies it of removed rows.
     */
    DeliveryAddressAdapter promotionsAdapter;

    /**
     * Replaced wholesale by each load. The positions passed to the callback methods index into
     * this list.
     */
    private List<CustomerAddress> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        sharedPreference = new SharedPreference(this);
        initComponent();
        getAddressApi();
        handleBack(ivBack);
    }

    @Override
    public void onEditAddress(int pos) {
        Bundle bundle = new Bundle();
        // The edit screen gets the address at pos under SELECTED_ADDRESS. transitNoKill keeps this
        // screen on the stack, so onResume reloads the list when the user returns.
        bundle.putParcelable("SELECTED_ADDRESS", addresses.get(pos));
        Transition.transitNoKill(this, SelectDeliveryAddressActivity.class, bundle);
    }

    @Override
    public void onSelectAddress(int pos) {
    }

    @Override
    public void onDeleteAddress(int pos) {
        deleteAddressAPI(pos);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches so addresses added or edited on another screen appear when the user comes
        // back. On first start this follows the load already started in onCreate.
        getAddressApi();
    }

    private void initComponent() {
        rvDeliveryAddress = findViewById(R.id.rvDeliveryAddress);
        txtTitles = findViewById(R.id.txtTitles);
        txtAddNewAddress = findViewById(R.id.txtAddNewAddress);
        txtTitles.setText(R.string.delivery_location);
        ivBack = findViewById(R.id.ivBack);


        txtAddNewAddress.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txtAddNewAddress:
                Transition.startActivity(this, SelectDeliveryAddressActivity.class);
                break;
            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.btnAddresProcceed:
                // Opens payment for each address flagged selected and records its id in CommonData
                // under ADDRESS_ID. After a load the first address is flagged; with none flagged,
                // nothing happens.
                for (CustomerAddress address : addresses) {
                    if(address.isSelected()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("SELECTED_ADDRESS", address);
                        CommonData.saveData("ADDRESS_ID", address.getId());
                        Transition.transitNoKill(this, CompletePaymentActivity.class, bundle);
                    }
                }
                break;

        }
    }

    private void getAddressApi() {
        CommonParams.Builder commonParams = new CommonParams.Builder()
                .add("latitude", sharedPreference.getkeys("mLatitude"))
                .add("longitude", sharedPreference.getkeys("mLongitude"))
                ;
        Call<CommonResponse> call = RestClient.getApiInterface().getAllAddress(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), commonParams.build().getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                final Data getCustomerAddress = commonResponse.toResponseModel(Data.class);
                addresses = getCustomerAddress.getCustomerAddress();
                // Defaults the selection to the first address. An empty or null list leaves
                // nothing selected.
                if(addresses != null && addresses.size() > 0) {
                    addresses.get(0).setSelected(true);
                }
                promotionsAdapter = new DeliveryAddressAdapter(DeliveryAddressActivity.this, addresses);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(DeliveryAddressActivity.this, RecyclerView.VERTICAL, false);
                rvDeliveryAddress.setLayoutManager(mLayoutManager);
                rvDeliveryAddress.setItemAnimator(new DefaultItemAnimator());
                // Turns off the list's own nested scrolling so that it scrolls together with its
                // parent.
                rvDeliveryAddress.setNestedScrollingEnabled(false);
                rvDeliveryAddress.setAdapter(promotionsAdapter);
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void deleteAddressAPI(final int pos) {
        new CommonParams.Builder()
                .add("addressId", addresses.get(pos)).build();
        JsonObject jsonObject = new JsonObject();
        // The server identifies the address by its id, sent in a JSON body.
        jsonObject.addProperty("addressId", addresses.get(pos).getId());
        Call<CommonResponse> call = RestClient.getApiInterface().removeAddress(
                CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), jsonObject);
        call.enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // pos is the position captured when delete was tapped. The same index is removed
                // from the list and reported to the adapter, so both drop the same row.
                addresses.remove(pos);
                promotionsAdapter.notifyItemRemoved(pos);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }
}
