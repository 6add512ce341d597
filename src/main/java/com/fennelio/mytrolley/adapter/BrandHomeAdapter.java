/*
 * Shows brands as rows of name and logo in a RecyclerView and reports taps to the caller. The
 * caller supplies the brand list and an OnItemClick callback at construction. onBindViewHolder
 * fills in the name, loads the logo with Glide and attaches a click listener to the row. A tap
 * sends the bound position and that brand's id, as a string, to itemClick.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.home.BrandModel;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.ArrayList;

public class BrandHomeAdapter extends RecyclerView.Adapter<BrandHomeAdapter.DiscoverViewHolder> {

    Context ctx;
    /**
     * Holds the caller's list by reference once the constructor runs; the empty default list is
     * replaced there.
     */
    ArrayList<BrandModel> postPostList = new ArrayList<>();

    private OnItemClick mOnItemClick;
    private Activity activity;

    public BrandHomeAdapter(Activity activity, ArrayList<BrandModel> postPostList, OnItemClick click) {
        this.activity = activity;
        this.postPostList = postPostList;
        this.mOnItemClick = click;
    }


    @Override
    public DiscoverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_brand_layout, parent, false);
        return new DiscoverViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DiscoverViewHolder holder, final int position) {
        final BrandModel postModel = postPostList.get(position);
        holder.txtDiscoverCountry.setText(postModel.getBrandName());

        // Loads the logo URL with center crop, a placeholder and high priority; the listener only
        // copies the loaded drawable into the view and returns false, so Glide finishes its own
        // handling.
        Glide
                .with(activity)
                .load(postModel.getBrandLogoIcon())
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

        holder.rowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("test=",""+postPostList.get(position).getBranchId());

                // Concatenating onto an empty string turns the brand id into its decimal text, for
                // example 42 becomes "42", to fit the String parameter of itemClick.
                mOnItemClick.itemClick(position,""+postPostList.get(position).getBrandId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return postPostList.size();
    }

    /**
     * Implemented by the hosting screen, which receives the tapped position and the brand id as
     * text.
     */
    public interface OnItemClick {
        void itemClick(int position,String unique_ID);
    }

    /**
     * Row views, looked up once per inflated item; the logo view uses the id ivBrand.
     */
    public class DiscoverViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDiscoverCountry;
        private RoundedImageView ivDiscover;
        private LinearLayout rowParent;

        public DiscoverViewHolder(View v) {
            super(v);
            txtDiscoverCountry = (TextView) v.findViewById(R.id.txtDiscoverCountry);
            ivDiscover = (RoundedImageView) v.findViewById(R.id.ivBrand);
            rowParent = (LinearLayout) v.findViewById(R.id.rowParent);
        }
    }
}
