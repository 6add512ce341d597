/*
 * Binds a list of favorite ProductDetail entries into rows that show a name, an image, an
 * out-of-stock label and a count badge, and turns taps into add or remove requests. The adapter
 * holds the caller's list by reference and never changes the list or the counts itself. Adds and
 * removes go out through the OnItemClick callback, so the caller must update the data and refresh
 * the list. Tapping the image first saves the product's branch id in shared preferences and then
 * replays the add tap, so both routes go through the same stock check.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Adapter for the list of favorite products on the home screen.
 */
public class FavoritesHomeAdapter extends RecyclerView.Adapter<FavoritesHomeAdapter.DiscoverViewHolder> {

    Context ctx;
    /**
     * Replaced by the constructor's list, so getItemCount and every bind read the caller's own
     * list object.
     */
    ArrayList<ProductDetail> favList = new ArrayList<>();
    private Activity activity;
    SharedPreference sharedPreference;

    /**
     * Receives every add and remove request; it must be non-null because the click handlers call
     * it without a check.
     */
    private OnItemClick mOnItemClick;


    public FavoritesHomeAdapter(Activity context, ArrayList<ProductDetail> listings, OnItemClick mOnItemClick) {
        this.activity = context;
        this.favList = listings;
        this.mOnItemClick = mOnItemClick;
    }

    @Override
    public DiscoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Initialize a new view for this list item.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_layout, parent, false);
        return new DiscoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DiscoverViewHolder holder, final int position) {
        // The position is captured once here and reused by all three click handlers, which look
        // the item up again through favList.get(pos) when tapped.
        final int pos = holder.getAdapterPosition();
        final ProductDetail model = favList.get(pos);
        // A new SharedPreference is made on every bind and stored in the shared field; the image
        // tap handler uses whichever instance the field holds when it runs.
        sharedPreference = new SharedPreference(activity);
        holder.txtDiscoverCountry.setText(model.getName());
        Log.e("getItemQuantity==", String.valueOf(model.getItemQuantity()));
        Log.e("getName==", String.valueOf(model.getName()));
        // A stock of zero shows the out-of-stock label; any other value, including a negative one,
        // hides it.
        if (model.getQuantity() == 0) {
            holder.outofstock.setVisibility(View.VISIBLE);
        } else {
            holder.outofstock.setVisibility(View.GONE);
        }
        holder.ivAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding is allowed only while the cart count is below stock. With stock 5, a
                // count of 4 reaches the callback but a count of 5 shows the warning dialog; with
                // stock 0, every tap shows the dialog.
                if (model.getItemQuantity() < model.getQuantity()) {
                    mOnItemClick.onAddItemClick(favList.get(pos), pos);
                } else {
                    SingleBtnDialog.with(activity)
                            .setCancelable(true)
                            .setHeading(activity.getString(R.string.msg_warning))
                            .setMessage(activity.getResources().getString(R.string.error_no_more_quantity_available))
                            .show();
                }
            }
        });
        // The listener returns false in both cases, so Glide still applies its own result to the
        // target, and the placeholder shows while loading.
        Glide.with(activity)
                .load(CommonUtil.getProductImage(model.getImage()))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivDiscover.setImageDrawable(resource);
                        return false;
                    }

                })
                .centerCrop()
                .placeholder(R.drawable.item_food_placeholder)
                .priority(Priority.HIGH)
                .into(holder.ivDiscover);

        holder.ivDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch id must parse as a number, or Double.parseDouble throws before the id
                // is saved; the rounded value is only logged, while the raw string is stored.
                Log.e("getBranchId2==", "" + Math.round(Double.parseDouble(model.getBranchId())));

                sharedPreference.addkeys("restaurantsBranchId", model.getBranchId());

                // Replaying the add tap reuses its stock check and callback instead of repeating
                // them here.
                holder.ivAddItem.performClick();
            }
        });

        holder.ivRemoveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClick.onRemoveItem(favList.get(pos), pos);
            }
        });

        // The badge appears only for a positive cart count and shows that count as text.
        if (model.getItemQuantity() > 0) {
            Log.e("getItemQuantity==", String.valueOf(model.getItemQuantity()));
            holder.rlItemCountViewList.setVisibility(View.VISIBLE);
            holder.tvItemCount.setText(String.valueOf(model.getItemQuantity()));
        } else {
            holder.rlItemCountViewList.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return favList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so rebinding does not search the hierarchy
     * again; the image field is bound to the ivBrand id.
     */
    public class DiscoverViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDiscoverCountry;
        private TextView tvItemCount;
        private TextView outofstock;
        private RoundedImageView ivDiscover;
        private RelativeLayout ivRemoveItem;
        private LinearLayout rowParent;
        private RelativeLayout ivAddItem;
        int check = 0;
        private RelativeLayout rlItemCountViewList;

        public DiscoverViewHolder(View v) {
            super(v);
            txtDiscoverCountry = (TextView) v.findViewById(R.id.txtDiscoverCountry);
            tvItemCount = (TextView) v.findViewById(R.id.tvItemCount);
            outofstock = (TextView) v.findViewById(R.id.outofstock);
            ivRemoveItem = v.findViewById(R.id.ivRemoveItem);
            ivDiscover = (RoundedImageView) v.findViewById(R.id.ivBrand);
            rowParent = (LinearLayout) v.findViewById(R.id.rowParent);
            ivAddItem = v.findViewById(R.id.ivAddItem);
            rlItemCountViewList = v.findViewById(R.id.rlItemCountViewList);
        }
    }

    /**
     * Implemented by the host screen; both methods get the tapped item and the position captured
     * at bind time.
     */
    public interface OnItemClick {
        void onAddItemClick(ProductDetail mMeanuItem, int position);

        void onRemoveItem(ProductDetail mMeanuItem, int position);
    }
}
