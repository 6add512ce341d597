/*
 * Lists stores in a RecyclerView, each row with an image, name, minimum order and delivery fee,
 * and forwards taps to an OnClickItem by adapter position. storeList is the caller's own list and
 * is what the adapter displays; arraylist is a full copy taken in the constructor. filter rebuilds
 * storeList from that copy, so the caller's list changes in place. Only stores present at
 * construction can appear after filtering.
 */
package com.fennelio.mytrolley.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StoresListAdapter extends RecyclerView.Adapter<StoresListAdapter.StoreListViewHolder> {
    private List<Store> storeList = new ArrayList<>();
    /**
     * Copy of the stores as they were at construction; filter always rebuilds from this copy,
     * never from storeList.
     */
    private List<Store> arraylist = new ArrayList<>();
    private Context mContext;
     private OnClickItem onClickItem;


    public StoresListAdapter(Context context, List<Store> list, OnClickItem onClickItem) {
        mContext = context;
        storeList = list;
        this.onClickItem = onClickItem;
        Log.e("Store_Size->",""+storeList.size());
        arraylist = new ArrayList<>();
        arraylist.addAll(list);
    }

    @NonNull
    @Override
    public StoreListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_store_list, parent, false);
        return new StoreListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StoreListViewHolder holder, final int position) {
        final Store currentStore = storeList.get(position);


        // The original image value passes through Util.assign before loading, and the placeholder
        // shows until Glide finishes.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(Util.assign(currentStore.getImageURLOriginal()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivStoreImage.setImageDrawable(resource);
                        return false;
                    }
                })
                .placeholder(R.drawable.item_food_placeholder);

        requestBuilder.priority(Priority.HIGH).into(holder.ivStoreImage);
        holder.name.setText(currentStore.getMultilingualNames().toString());

        // Label and price are joined as "label: price", with the price formatted by
        // CommonUtil.getFormattedPrice.
        holder.tvMinimumOrder.setText(mContext.getString(R.string.minimum_order_value) + ": " + CommonUtil.getFormattedPrice(mContext, currentStore.getMinimumOrderValue()));

        // A delivery charge of exactly 0 shows the literal "Free" instead of a price. Any other
        // value, for example 5, goes through getFormattedPrice.
        if (currentStore.getDeliveryCharge() == 0
               )
        {
            holder.tvStoreDelivery.setText(mContext.getString(R.string.delivery_fee) + ": " + "Free");
        } else {
            holder.tvStoreDelivery.setText(mContext.getString(R.string.delivery_fee) + ": " + CommonUtil.getFormattedPrice(mContext, currentStore.getDeliveryCharge()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickItem.onItemClick(holder.getAdapterPosition());
            }
        });
       // The card's listener logs the store id and then reports the same adapter position as the
       // row listener.
       holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("brancid44==",currentStore.getId());
                onClickItem.onItemClick(holder.getAdapterPosition());
            }
        });
    }



    @Override
    public int getItemCount() {
        return storeList.size();
    }

    public class StoreListViewHolder extends RecyclerView.ViewHolder {
        TextView name, tvMinimumOrder, tvStoreDelivery;
        ImageView ivStoreImage;
        CardView main_layout;

        public StoreListViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvStoreName);
            tvMinimumOrder = itemView.findViewById(R.id.tvMinimumOrder);
            tvStoreDelivery = itemView.findViewById(R.id.tvStoreDelivery);
            ivStoreImage = itemView.findViewById(R.id.ivStoreImage);
            main_layout = itemView.findViewById(R.id.main_layout);
        }
    }

    public interface OnClickItem {
        void onItemClick(int position);
    }

    /**
     * Matches case-insensitively in the default locale with a substring test on the names text. An
     * empty query restores every stored item; for example, "piz" keeps a store named "Pizza Hub".
     * storeList is cleared first, so it must be a mutable list, and s must be non-null.
     * notifyDataSetChanged then redraws every row.
     */
    public void filter(String s, TextView tvEmptyFood) {
        storeList.clear();
        if (s.toLowerCase(Locale.getDefault()).length() == 0) {
            storeList.addAll(arraylist);
        } else {
            for (Store wp : arraylist) {
                if (wp.getMultilingualNames().toLowerCase(Locale.getDefault()).contains(s
                        .toLowerCase(Locale.getDefault()))) {
                    storeList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
