/*
 * Lists the ProductDetail items of an order in a RecyclerView. Each row shows the name, the image,
 * and the picked count over the booked count. A "selected" marker appears when the product id is a
 * key in the shared AppConstant.selectedchk map. When both quantity and isPicked are zero, the row
 * shows out-of-stock and alternatives views. Tapping alternatives works out the count still to
 * replace, writes it and related values to SharedPreference, and starts
 * ReplacementProductListActivity with the same values as extras. Only the list constructor fills
 * data. The string-array constructor leaves the adapter empty.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.ReplacementProductListActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OutofstockAdapter extends RecyclerView.Adapter<OutofstockAdapter.MyViewHolder> {

    /**
     * Starts as an immutable empty list. Only the List constructor replaces it, and all binding
     * reads from it.
     */
    private List<ProductDetail> data = Collections.emptyList();
    SharedPreference sharedPreference;
    ProductDetail productDetail;
    private Activity activity;
    Context context;
    /**
     * Set only by the array constructor. Binding reads data, not this array.
     */
    String[] stringData;

    public OutofstockAdapter(Context context, List<ProductDetail> data) {
        this.context = context;
        this.data = data;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvItemName, tv_selected, tv_quantity;
        public Button dismiss, approve;
        public TextView tv_alternatives, tv_outofstock;
        public ImageView notification_image, msgicon;
        RoundedImageView ivItemImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvItemName = (TextView) itemView.findViewById(R.id.tvItemName);
            tv_selected = (TextView) itemView.findViewById(R.id.tv_selected);

            tv_alternatives = (TextView) itemView.findViewById(R.id.tv_alternatives);
            ivItemImage = (RoundedImageView) itemView.findViewById(R.id.iv_ItemImage);
            tv_outofstock = (TextView) itemView.findViewById(R.id.tv_outofstock);
            tv_quantity = (TextView) itemView.findViewById(R.id.tv_quantity);

        }
    }

    /**
     * With this constructor data keeps its empty default, so getItemCount returns 0 and no row is
     * ever bound.
     */
    public OutofstockAdapter(Context context, String[] data) {

        this.context = context;
        this.stringData = data;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_outofstock, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // getName must return non-null, because toString is called on it.
        final ProductDetail model = data.get(position);

        holder.tvItemName.setText(model.getName().toString());
        Log.e("selectedchk==", String.valueOf(AppConstant.selectedchk.size()));
        Log.e("getId55==", "" + model.getId());
        // The marker is hidden first because holders are recycled. Otherwise a row could keep the
        // marker of the item it showed before.
        holder.tv_selected.setVisibility(View.GONE);
        // The check inside the loop does not depend on the entry. The marker ends up visible only
        // when the map is non-empty and holds this product id, and with an empty map it stays
        // hidden.
        for (Map.Entry<String, String> entry : AppConstant.selectedchk.entrySet()) {
            Log.e("Key==", entry.getKey());
            Log.e("Value==", entry.getValue());

            if (AppConstant.selectedchk.containsKey(model.getId())) {
                Log.e("model==", model.getId());
                holder.tv_selected.setVisibility(View.VISIBLE);
            }
        }
        // The same placeholder is shown while the image loads and if the load fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.item_food_placeholder);
        requestOptions.error(R.drawable.item_food_placeholder);
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(model.getImage()).into(holder.ivItemImage);
        // The field is replaced on every bind. Each click listener reads it at click time, so it
        // uses the most recently created instance.
        sharedPreference = new SharedPreference(context);


        Log.e("getQuantity==", String.valueOf(model.getQuantity()));
        Log.e("getIsPicked==", String.valueOf(model.getIsPicked()));
        Log.e("getQuantityPicked==", (model.getQuantityPicked()) + "/" + (model.getQuantityBooked()));
        // Shown as picked over booked. For example, 1 picked of 3 booked shows "1/3".
        holder.tv_quantity.setText((model.getQuantityPicked()) + "/" + (model.getQuantityBooked()));

        // Both views appear only when quantity and isPicked are both zero. Otherwise they are
        // hidden again, so recycled rows stay correct.
        if (model.getQuantity() == 0.00 && model.getIsPicked() == 0.00) {
            holder.tv_outofstock.setVisibility(View.VISIBLE);
            holder.tv_alternatives.setVisibility(View.VISIBLE);
        } else {
            holder.tv_outofstock.setVisibility(View.GONE);
            holder.tv_alternatives.setVisibility(View.GONE);
        }
        holder.tv_alternatives.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("productid==", model.getId());
                Log.e("QuantityBooked==", String.valueOf(model.getQuantityBooked()));
                Log.e("QuantityPicked==", String.valueOf(model.getQuantityPicked()));
                Log.e("productname==", String.valueOf(model.getName()));
                int i;
                // The count still to replace. For example, 3 booked and 1 picked gives 2. This is
                // an int difference, so it is negative if more were picked than booked.
                i = (model.getQuantityBooked() - model.getQuantityPicked());
                Log.e("value==", String.valueOf(i));

                // Stored as strings before the activity starts, along with the flags dialog_open
                // "1" and selected_item "0". The stored id uses the key "productid".
                sharedPreference.addkeys("productid", model.getId());
                sharedPreference.addkeys("value", String.valueOf(i));
                sharedPreference.addkeys("QuantityBooked", String.valueOf(model.getQuantityBooked()));
                sharedPreference.addkeys("dialog_open", "1");
                sharedPreference.addkeys("selected_item", "0");


                // The same id, booked count, name and remaining count also go in as extras. Here
                // the id uses the key "productId", and "dialog" is set to "yes".
                Intent intent = new Intent(context, ReplacementProductListActivity.class);
                intent.putExtra("productId", model.getId());
                intent.putExtra("QuantityBooked", String.valueOf(model.getQuantityBooked()));
                intent.putExtra("dialog", "yes");
                intent.putExtra("productname", String.valueOf(model.getName()));
                intent.putExtra("value", String.valueOf(i));

                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
