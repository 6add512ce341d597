/*
 * Shows product image URLs as a row of rounded images loaded by Glide, and reports taps on an
 * image to a callback. CommonUtil turns each string in the list into the image to load. Glide
 * caches it on disk, shows a placeholder while loading, and center-crops the result. The callback
 * gets the row position and the same string from the list.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.ArrayList;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.DiscoverViewHolder> {
   /**
    * The caller's list replaces this initial empty list in the constructor; getItemCount and bind
    * read from it.
    */
   ArrayList<String> favList=new ArrayList<>();
    private Activity activity;
    private OnItemClick mOnItemClick;
    Context ctx;

    public ProductImageAdapter(Activity activity, ArrayList<String> favList, OnItemClick mOnItemClick) {

        this.activity = activity;
        this.favList = favList;
        this.mOnItemClick = mOnItemClick;

    }

    @NonNull
    @Override
    public DiscoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_image_layout, parent, false);
        return new DiscoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DiscoverViewHolder holder, final int position) {
        // Each bind starts a new Glide request into the same image view, which replaces any
        // earlier request for that recycled view.
        Glide.with(activity)
                .load(CommonUtil.getProductImage(favList.get(position)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false lets Glide handle the failure itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false afterwards also lets Glide set the image on the target,
                        // so the drawable is applied twice.
                        holder.ivDiscover.setImageDrawable(resource);
                        return false;
                    }
                })
                .centerCrop()
                .placeholder(R.drawable.item_food_placeholder)
                .priority(Priority.HIGH)
                .into(holder.ivDiscover);
        holder.rowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position passed to this bind, so the callback gets the index and string
                // as they were at bind time.
                mOnItemClick.itemClick(position,favList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list size; items added later appear only after the adapter is
        // notified.
        return favList.size();
    }

    /**
     * Caches the row's views; ivDiscover is looked up from the ivBrand id.
     */
    public class DiscoverViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDiscoverCountry;
        private RoundedImageView ivDiscover;
        private LinearLayout rowParent;

        public DiscoverViewHolder(View itemView) {
            super(itemView);
            txtDiscoverCountry = itemView.findViewById(R.id.txtDiscoverCountry);
            ivDiscover = itemView.findViewById(R.id.ivBrand);
            rowParent = itemView.findViewById(R.id.rowParent);
        }
    }
    public interface OnItemClick {
        void itemClick(int position,String temp);
    }
}
