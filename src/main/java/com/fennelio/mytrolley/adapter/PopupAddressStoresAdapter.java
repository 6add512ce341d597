/*
 * Fills a popup list of saved customer addresses, with an extra "add new address" row at the top.
 * Tapping an address's name stores its coordinates, type and text in SharedPreference and
 * CommonData, then calls updateAddress on the helper. Tapping the delete icon stores the
 * coordinates under separate keys, then calls deleteAddress. Both callbacks receive the list
 * position, which counts the extra top row.
 */
package com.fennelio.mytrolley.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.MyAddressListHelper;

import java.util.ArrayList;

/**
 * The adapter and addresses share the caller's list, so the getCount and getItem indices match
 * the inserted placeholder.
 */
public class PopupAddressStoresAdapter extends ArrayAdapter<CustomerAddress> implements AppConstant {

    /**
     * Points to the same list object as the caller's list, so the insert in the constructor also
     * changes the caller's list.
     */
    private ArrayList<CustomerAddress> addresses = new ArrayList<>();
    private OnClickItem onClickItem;
    private Context mContext;
    /**
     * Receives the delete and update callbacks; the helper passed to the constructor is stored
     * here as a DeleteInterface.
     */
    private DeleteInterface mCallBack;
    SharedPreference sharedPreference;

    public PopupAddressStoresAdapter(Context context, ArrayList<CustomerAddress> list, MyAddressListHelper helper) {
        // ArrayAdapter is given the same list before the insert below, so its count includes the
        // extra row.
        super(context, 0, list);
        mContext = context;
        mCallBack = helper;
        this.addresses = list;
        // Placeholder entry at index 0 for the "add new address" row
        addresses.add(0, new CustomerAddress());
        sharedPreference = new SharedPreference(mContext);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        View listItemView = convertView;
        // A reused view may be an address row; the presence of tvAddressName marks that case, and
        // a fresh add-new-address layout is inflated instead.
        if (position == 0) {
            if (listItemView == null || listItemView.findViewById(R.id.tvAddressName) != null)
                listItemView = LayoutInflater.from(mContext).inflate(R.layout.add_new_address_layout, parent, false);

        } else {
            // Address rows are inflated fresh each time, and convertView is not reused for them.
            listItemView = LayoutInflater.from(mContext).inflate(R.layout.popup_address_item, parent, false);
            try {
                // Because index 0 holds the placeholder, position 1 is the first real address.
                final CustomerAddress currentStore = addresses.get(position);
                ImageView deleteAddressIv = listItemView.findViewById(R.id.deleteAddressIv);

                deleteAddressIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("getLocationLat===",String.valueOf(currentStore.getLocationLat()));
                        Log.e("getLocationLng===",String.valueOf(currentStore.getLocationLong()));
                        // The coordinates are stored before the callback, so the helper can read
                        // "deleted_lat" and "deleted_lng" while handling deleteAddress.
                        sharedPreference.addkeys("deleted_lat",String.valueOf(currentStore.getLocationLat()));
                        sharedPreference.addkeys("deleted_lng",String.valueOf(currentStore.getLocationLong()));
                        mCallBack.deleteAddress(position);
                    }
                });
                TextView tvStoreAddress = listItemView.findViewById(R.id.tvAddressName);
                tvStoreAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("getLocationLat===",String.valueOf(currentStore.getLocationLat()));
                        Log.e("getLocationLng===",String.valueOf(currentStore.getLocationLong()));
                        // Every preference write here comes before updateAddress, so the helper
                        // sees the new selection when it is called.
                        sharedPreference.addkeys("selected_lat",String.valueOf(currentStore.getLocationLat()));
                        sharedPreference.addkeys("selected_lng",String.valueOf(currentStore.getLocationLong()));
                        sharedPreference.addkeys("AddressType",String.valueOf(currentStore.getAddressType()));
                        sharedPreference.addkeys("AddrressAvailable","false");
                        sharedPreference.addkeys("textstyle","true");
                        sharedPreference.addkeys("checkselectedaddress", "true");
                        CommonData.saveOtherText(currentStore.getOtherText());

                        Log.e("Home==",String.valueOf(currentStore.getAddressType()));
                        Log.e("Home===",currentStore.getOtherText());
                        mCallBack.updateAddress(position);
                    }
                });
                // Type 1 shows "Home", type 2 shows "Work", and any other type shows the address's
                // own text with a location pin icon.
                if (currentStore.getAddressType() == 1) {
                    tvStoreAddress.setText("Home");
                    tvStoreAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home, 0, 0, 0);
                } else if (currentStore.getAddressType() == 2) {
                    tvStoreAddress.setText("Work");
                    tvStoreAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_job, 0, 0, 0);

                } else {
                    tvStoreAddress.setText(currentStore.getOtherText());
                    tvStoreAddress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_pin, 0, 0, 0);

                }


            } catch (Exception exception) {
                // A failure while binding is only printed, and the row is still returned, possibly
                // with only part of its content filled.
                exception.printStackTrace();
            }

        }

        return listItemView;
    }

    public interface OnClickItem {
        void onItemClick(int position);
    }

    public interface DeleteInterface {
        void deleteAddress(int position);
        void updateAddress(int position);
    }
}
