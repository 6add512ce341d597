/*
 * Lists the products of one booking in a RecyclerView, one row per ProductDetail. Each bind loads
 * the product image with Glide and fills in the name, price, loyalty points and booked quantity.
 * It shows a remove label when the item's delete flag is 1 and restyles the row depending on
 * whether the product is redeemable. Redeemable rows show redemption points instead of a price, on
 * a divider-colored card; other rows show the price and loyalty points on white. The helper named
 * method strips one trailing comma from a string and does not touch the list.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;

import java.util.Collections;
import java.util.List;

public class BookingViewDetailAdapter extends RecyclerView.Adapter<BookingViewDetailAdapter.MyBookingViewHolder> {

    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, which is
     * kept by reference.
     */
    private List<ProductDetail> data = Collections.emptyList();
    private Activity activity;

    public BookingViewDetailAdapter(Activity activity, List<ProductDetail> data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Removes a single trailing comma, for example "Milk,Eggs," becomes "Milk,Eggs", while "a,,"
     * loses only its last comma and becomes "a,".
     */
    public String method(String text) {
        // Null or empty input is returned unchanged.
        if (text == null || text.length() <= 0) {
            return text;
        }
        if (text.charAt(text.length() - 1) == ',') {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    @Override
    public MyBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booked, parent, false);
        return new MyBookingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyBookingViewHolder holder, int position) {
        final ProductDetail model = data.get(position);

        Log.e("getDelete", String.valueOf(model.getIsDelete()));
        // Compares with equals against the boxed value 1, so any other value, including 0, hides
        // the label; the else branch is needed because a recycled row may still be VISIBLE from an
        // earlier item.
        if (model.getIsDelete().equals(1)) {
            holder.tv_remove.setVisibility(View.VISIBLE);
        } else {
            holder.tv_remove.setVisibility(View.GONE);
        }

        Glide
                .with(activity)
                .load(CommonUtil.getProductImage(model.getImage()))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivItemImage.setImageDrawable(resource);
                        return false;
                    }
                })
                .placeholder(R.drawable.item_food_placeholder)
                .priority(Priority.HIGH)
                .into(holder.ivItemImage);

        holder.tvItemName.setText(model.getName().toString());
        // Price and points are converted to float before formatting; the exact display format
        // comes from CommonUtil.
        holder.tvPrice.setText(CommonUtil.getFormattedPrice(activity, model.getActualPrice().floatValue()));

        // This points text is only a default, because both branches below overwrite it and so
        // decide what the row finally shows.
        holder.tvPoints.setText(CommonUtil.getFormattedPoints(activity, model.getLoaylityPoints().floatValue()));

        // The quantity is formatted without a label and the localized qty string is appended
        // directly, with no separator added here.
        holder.tvCount.setText(CommonUtil.getFormattedPointsWithoutLabel(activity, model.getQuantityBooked()) + activity.getResources().getString(R.string.qty));

        // Card color, points color, price visibility and points text are set in both branches, so
        // a recycled row takes the current item's style for each of them.
        if (model.getRedeemable()) {
            holder.cardViewMain.setCardBackgroundColor(activity.getResources().getColor(R.color.dividerColor));
            holder.tvPoints.setVisibility(View.VISIBLE);
            holder.tvPoints.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.tvPrice.setVisibility(View.GONE);
            // Redeemable rows pass their redemption points straight to the formatter, instead of
            // the loyalty points shown for other rows.
            holder.tvPoints.setText(CommonUtil.getFormattedPoints(activity, model.getRedemptionPoints()));
        } else {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPoints.setTextColor(activity.getResources().getColor(R.color.textGrayPrimary));
            holder.cardViewMain.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.tvPoints.setText(CommonUtil.getFormattedPoints(activity, model.getLoaylityPoints().floatValue()));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's views once per inflated layout so binding does not search the view tree.
     */
    public class MyBookingViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName, tvCount, tvPrice, tvPoints, txtAddonName, tv_remove;
        ImageView ivItemImage;
        CardView cardViewMain;

        public MyBookingViewHolder(View v) {
            super(v);
            tvItemName = (TextView) v.findViewById(R.id.tvItemName);
            ivItemImage = (ImageView) v.findViewById(R.id.ivItemImage);
            tvCount = (TextView) v.findViewById(R.id.tvCount);
            tvPoints = (TextView) v.findViewById(R.id.tvPoints);
            tvPrice = (TextView) v.findViewById(R.id.tvPrice);
            tv_remove = (TextView) v.findViewById(R.id.tv_remove);
            cardViewMain = (CardView) v.findViewById(R.id.cardViewMain);
        }
    }
}
