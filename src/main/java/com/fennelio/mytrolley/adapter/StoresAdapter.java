/*
 * Supplies store rows to a list or popup through ArrayAdapter, showing each Store's name and
 * address in a store_popup_item row. The list is passed to the ArrayAdapter superclass and the
 * same reference is kept in stores. That way the count from ArrayAdapter and the lookup in getView
 * agree.
 */
package com.fennelio.mytrolley.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;

import java.util.ArrayList;
import java.util.List;

public class StoresAdapter extends ArrayAdapter<Store> implements AppConstant {
    private List<Store> stores = new ArrayList<>();
    private Context mContext;
     private OnClickItem onClickItem;


    public StoresAdapter(Context context, List<Store> list) {
        // Resource id 0 is passed because getView inflates its own layout and never asks
        // ArrayAdapter to do it.
        super(context, 0, list);
        mContext = context;
        stores = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;

        // A supplied convertView is reused; a new row is inflated only when there is none to
        // recycle.
        if (listItem == null)
            listItem = LayoutInflater.from(mContext).inflate(R.layout.store_popup_item,parent,false);

        // stores is the same list reference given to super, so both index the same items.
        Store store = stores.get(position);

        TextView tvStoreName = (TextView)listItem.findViewById(R.id.tvStoreName);
        // toString() is called on the names value, so a null value throws a NullPointerException
        // here.
        tvStoreName.setText(store.getMultilingualNames().toString());

        TextView tvStoreAddress = (TextView)listItem.findViewById(R.id.tvStoreAddress);
        tvStoreAddress.setText(store.getAddress());

        return listItem;
    }

    public interface OnClickItem {
        void onItemClick(ProductDetail d, int position);
    }
}
