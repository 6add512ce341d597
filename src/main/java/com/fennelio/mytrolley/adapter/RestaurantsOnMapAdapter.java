/*
 * Binds nearby restaurants to cards on the map screen showing name, description, rating badge,
 * thumbnail, minimum order and either delivery or pickup details. The delivery type is read once
 * from CommonData when the adapter is built, so a later change there shows up only in a new
 * adapter. In delivery mode a row shows the estimated delivery time and the delivery charge;
 * otherwise it shows the preparation time and the distance in kilometres. Tapping a row passes the
 * holder's current adapter position to OnItemClick.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.home.RestaurantNearToYou;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.ArrayList;

public class RestaurantsOnMapAdapter
        extends RecyclerView.Adapter<RestaurantsOnMapAdapter.MyMaponRestronViewHolder> {

    private Activity activity;
    private ArrayList<RestaurantNearToYou> nearestData;
    private OnItemClick onItemClick;
    /**
     * Must be non-null, since onBindViewHolder calls equalsIgnoreCase on it for every row.
     */
    private String deliveryType;

    public RestaurantsOnMapAdapter(Activity activity, ArrayList<RestaurantNearToYou> nearestData, OnItemClick onItemClick) {
        this.activity = activity;
        this.nearestData = nearestData;
        this.onItemClick = onItemClick;
        // Captured here instead of per bind, so all rows of this adapter use the same mode.
        deliveryType = CommonData.getDeliveryType();
    }

    @Override
    public MyMaponRestronViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_map_on_restron, parent, false);

        return new MyMaponRestronViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyMaponRestronViewHolder holder, final int position) {

        RestaurantNearToYou restaurantNearToYou = nearestData.get(position);
        holder.txtProductName.setText(Util.assign(restaurantNearToYou.getRestaurantName()));
        holder.txtSubName.setText(Util.assign(restaurantNearToYou.getDescription()));

        // The same rating drives both the formatted badge text and the badge background chosen by
        // CommonUtil.getColorAsPerRating.
        float restRating = restaurantNearToYou.getRating();
        holder.txtRatting.setText(CommonUtil.getFormattedRating(restRating));
        holder.txtRatting.setBackgroundResource(CommonUtil.getColorAsPerRating(activity, restRating));

        // Loads the thumbnail rather than the original image, with centerCrop and Glide's
        // automatic disk cache choice; getImageURL must be non-null.
        Glide.with(activity).load(Util.assign(restaurantNearToYou.getImageURL().getThumbnail()))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves Glide to handle the failure, keeping the
                        // placeholder visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivRestronImage.setImageDrawable(resource);
                        return false;
                    }
                })
                .placeholder(R.drawable.item_food_placeholder)
                .priority(Priority.HIGH)
                .into(holder.ivRestronImage);


        holder.rowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows inserts or removals made after
                // binding; RecyclerView can report NO_POSITION (-1) while the item is being
                // removed.
                onItemClick.onClick(holder.getAdapterPosition());
            }
        });

        // Only the min_order string is lowercased; a minimum order of 50 gives "50", then the
        // currency string, then the lowercased min_order text, joined by spaces.
        String minOrder = restaurantNearToYou.getMinimumOrderValue()+" "
                +activity.getString(R.string.currency)+" "+activity.getString(R.string.min_order).toLowerCase();
        holder.tvMinOrder.setText(minOrder);
        // The match ignores case, so "delivery" or "DELIVERY" also choose this branch; any other
        // value falls to the pickup display below.
        if (deliveryType.equalsIgnoreCase("Delivery")){
            holder.txtOrderTime.setText(restaurantNearToYou.getEstimateDeliveryTime()+" "+activity.getString(R.string.min));
            String deliveryCost = restaurantNearToYou.getDeliveryCharge()+" "+activity.getString(R.string.currency)+" "+activity.getResources().getString(R.string.delivery_cost);
            holder.txtDeliverCost.setText(deliveryCost);
        }else {
            // In pickup mode the delivery-cost view holds the distance, rounded by
            // CommonUtil.roundOff and followed by the km string.
            String distance = CommonUtil.roundOff(restaurantNearToYou.getDistanceCalculated()) + " "
                    + activity.getResources().getString(R.string.km);
            holder.txtOrderTime.setText(restaurantNearToYou.getEstimatePreparationTime()+" "+activity.getString(R.string.min));
            holder.txtDeliverCost.setText(distance);
        }

    }


    /**
     * Looks up every child view once when the holder is created, so binding does no repeated
     * findViewById calls.
     */
    public class MyMaponRestronViewHolder extends RecyclerView.ViewHolder {

        private TextView txtRatting;
        private TextView txtProductName;
        private TextView txtSubName;
        private TextView txtOrderTime;
        private TextView txtDeliverCost;
        private LinearLayout rowParent;
        private TextView tvMinOrder;
        private RoundedImageView ivRestronImage;


        public MyMaponRestronViewHolder(View itemView) {
            super(itemView);
            txtRatting = itemView.findViewById(R.id.txtRatting);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtSubName = itemView.findViewById(R.id.txtSubName);
            txtOrderTime = itemView.findViewById(R.id.txtOrderTime);
            txtDeliverCost = itemView.findViewById(R.id.txtDeliverCost);
            rowParent = itemView.findViewById(R.id.rowParent);
            tvMinOrder = itemView.findViewById(R.id.tvMinOrder);
            ivRestronImage = itemView.findViewById(R.id.ivRestronImage);

        }
    }


    /**
     * Callback for row taps, receiving the position the holder occupies when it is tapped.
     */
    public interface OnItemClick {
        void onClick(int position);
    }


    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the count follows the caller's edits once the adapter
        // is notified.
        return nearestData.size();
    }
}
