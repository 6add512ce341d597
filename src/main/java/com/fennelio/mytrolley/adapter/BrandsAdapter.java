/*
 * Shows brands in a RecyclerView and lets the user search them by name through Android's
 * Filterable interface. Two fields drive it: dataListRestron holds the full list from the caller,
 * and arraylist holds the rows currently shown, starting as that same list. getFilter builds a
 * Filter that matches brand names against the typed text and publishes the result into arraylist,
 * after which the adapter redraws. Binding and counting read only arraylist. A tap on a row sends
 * that brand's id and name to itemClickDetails.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.home.BrandModel;
import com.fennelio.mytrolley.util.Util;

import java.util.ArrayList;

public class BrandsAdapter extends RecyclerView.Adapter<BrandsAdapter.BrandViewHolder> implements Filterable {

    /**
     * Full, unfiltered source list; filtering searches this list, never the one currently shown,
     * so a query can both narrow and widen the results.
     */
    private ArrayList<BrandModel> dataListRestron = new ArrayList<>();
    private OnItemClick mOnItemClick;
    private Activity activity;
    /**
     * Rows currently displayed; this refers to the full list until a filter result replaces it.
     */
    private ArrayList<BrandModel> arraylist = new ArrayList<>();

    public BrandsAdapter(Activity activity, ArrayList<BrandModel> dataListRestron, OnItemClick mOnItemClick) {
        this.activity = activity;
        this.dataListRestron = dataListRestron;
        this.mOnItemClick = mOnItemClick;
        this.arraylist = dataListRestron;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_brand_grid_layout, parent, false);
        return new BrandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BrandViewHolder holder, final int position) {
        // Reads from the shown list, so positions follow the filtered order, not the full list.
        final BrandModel brandModel = arraylist.get(position);
        holder.txtProductName.setText(Util.assign(brandModel.getBrandName()));

        Glide
                .with(activity)
                .load(brandModel.getBrandLogoIcon())
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.ivrestronGrid.setImageDrawable(resource);
                        return false;
                    }
                })
                .placeholder(R.drawable.item_food_placeholder)
                .into(holder.ivrestronGrid);

        holder.rowParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the brand captured at bind time rather than looking it up again by
                // position.
                mOnItemClick.itemClickDetails(brandModel.getBrandId(), brandModel.getBrandName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arraylist.size();
    }

    /**
     * Only itemClickDetails is called by this adapter.
     */
    public interface OnItemClick {
        void itemClick(int position);

        void itemClickDetails(int BrandId, String BrandName);
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        private TextView txtProductName;
        private ImageView ivrestronGrid;
        private CardView rowParent;

        public BrandViewHolder(View v) {
            super(v);
            txtProductName = (TextView) v.findViewById(R.id.txtProductName);
            ivrestronGrid = (ImageView) v.findViewById(R.id.ivrestronGrid);
            rowParent = (CardView) v.findViewById(R.id.rowParent);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                ArrayList<BrandModel> shownList;
                // An empty query brings back the full list by returning the source list itself.
                if (charString.isEmpty()) {
                    shownList = dataListRestron;
                } else {
                    Log.e("Filter->", charString);
                    ArrayList<BrandModel> filteredList = new ArrayList<>();
                    for (BrandModel row : dataListRestron) {

                        // case-insensitive match on the brand name
                        if (row.getBrandName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    shownList = filteredList;
                    Log.e("Filter->", "" + shownList.size());
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; replacing arraylist and then calling
                // notifyDataSetChanged makes every row rebind against the new list.
                arraylist = (ArrayList<BrandModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
