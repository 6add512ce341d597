/*
 * Shows banner images in a RecyclerView, one row per BannerData item from the list given at
 * construction. onCreateViewHolder inflates the banner row and caches its views in a ViewHolder.
 * onBindViewHolder then loads that item's original image URL into the row with Glide. The adapter
 * keeps the caller's list by reference, so changes to that list only show after the adapter is
 * notified.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.model.getBanners.BannerData;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.List;

public class BannersAdapter extends RecyclerView.Adapter<BannersAdapter.ViewHolder> implements AppConstant {

    private Activity activity;
    /**
     * Backing list; its size is the row count and its indices are the adapter positions.
     */
    private List<BannerData> data;

    public BannersAdapter(Activity activity, List<BannerData> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_banner, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item is looked up by the holder's adapter position rather than the position
        // argument, so this relies on the holder being attached to a valid position while it is
        // bound.
        final BannerData model = data.get(holder.getAdapterPosition());
        Glide
                .with(activity)
                .load(model.getImageURL().getOriginal())
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivBanner.setImageDrawable(resource);
                        return false;
                    }
                })
                .placeholder(R.drawable.item_food_placeholder)
                .priority(Priority.HIGH)
                .into(holder.ivBanner);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views so they are looked up once per inflated row, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivBanner;
        private RelativeLayout parent;

        public ViewHolder(View v) {
            super(v);
            ivBanner = (RoundedImageView) v.findViewById(R.id.ivBanner);
            parent = (RelativeLayout) v.findViewById(R.id.parent);
        }
    }
}
