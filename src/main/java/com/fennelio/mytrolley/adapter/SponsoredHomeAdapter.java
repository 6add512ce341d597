/*
 * Binds a RecyclerView of sponsored home items, one row per entry in data.getBanners(), each
 * inflated from item_sponsored_layout. A bind looks up the banner at that position and hides the
 * rating text. getItemCount and onBindViewHolder both read the same banners list, so that list
 * must not change without notifying the adapter. goToViewMenuScreen opens the online menu screen
 * for a SponsoredDatum through Transition and then clears the stored cart through CommonData.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivity;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.home.Banners;
import com.fennelio.mytrolley.model.home.Data;
import com.fennelio.mytrolley.model.home.SponsoredDatum;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

public class SponsoredHomeAdapter extends RecyclerView.Adapter<SponsoredHomeAdapter.SponsoredViewHolder> implements AppConstant {
    private static final int GO_RESTRON_DETAILS = 642;
    /**
     * Request code handed to Transition.transitForResult when opening ViewOnlineMenuActivity.
     */
    private static final int GO_VIEW_ONLINE_MENU = 72;
    private Activity activity;
    /**
     * Source of the banners. Both getItemCount and onBindViewHolder call data.getBanners(), so
     * data and its banners list must be non-null before the adapter is attached.
     */
    private Data data;

    private static final int CORNER = 10;
    private static final int MARGIN = 2;

    public SponsoredHomeAdapter(Activity activity, Data data) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public SponsoredViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sponsored_layout, parent, false);
        return new SponsoredViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SponsoredViewHolder holder, final int position) {
        // Each element of getBanners() must be a Banners, or reading it throws a ClassCastException
        // while binding.
        final Banners obj = data.getBanners().get(position);

        // The rating label is hidden on every bind, so a recycled row never shows it.
        holder.txtRatting.setVisibility(View.GONE);
    }

    /**
     * Only the restaurant id and branch id carry values; the link, description and delivery keys
     * go as empty strings. deleteCartItems runs right after the transition call returns.
     */
    private void goToViewMenuScreen(SponsoredDatum obj) {
        Bundle detailsBundle = new Bundle();
        detailsBundle.putString("resturent_id_key", obj.getRestaurantId());
        detailsBundle.putString("RESTAURANT_LINK", "");
        detailsBundle.putString("resturent_branch_id_key", obj.getBranchId());
        detailsBundle.putString("RESTAURANT_DESCRIPTION", "");
        detailsBundle.putString("RESTAURANT_DELIVERY", "");
        Transition.transitForResult(activity, ViewOnlineMenuActivity.class, GO_VIEW_ONLINE_MENU, detailsBundle);
        CommonData.deleteCartItems();
    }

    @Override
    public int getItemCount() {
        return data.getBanners().size();
    }

    public class SponsoredViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivSponsored;
        private TextView txtRatting;
        private RelativeLayout parent;

        /**
         * Each view is looked up once here, so binds can reuse the references without calling
         * findViewById again.
         */
        public SponsoredViewHolder(@NonNull View itemView) {
            super(itemView);
            ivSponsored = itemView.findViewById(R.id.ivSponsoreds);
            txtRatting = itemView.findViewById(R.id.txtRatting);
            parent = itemView.findViewById(R.id.parent);
        }
    }
}
