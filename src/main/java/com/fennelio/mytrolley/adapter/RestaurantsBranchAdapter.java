/*
 * Shows restaurant branches with name, address, phone number and distance, and wires four tap
 * targets per row. Select and timings taps go to the ItemListener as the row position, while phone
 * and directions taps are handled here: the number goes to CommonUtil.call and directions open a
 * geo URI in the Google Maps app through moveToMap. The listener can be replaced with setListener;
 * each tap reads the field when it happens, so the newest listener is the one called.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.restronDetails.RestaurantBranch;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Util;

import java.util.List;

public class RestaurantsBranchAdapter
        extends RecyclerView.Adapter<RestaurantsBranchAdapter.BarnchViewHolder> {

    private Activity activity;
    private List<RestaurantBranch> mItems;
    /**
     * Read when a tap happens rather than at bind time, so setListener takes effect on rows
     * already bound.
     */
    private ItemListener mListener;

    public RestaurantsBranchAdapter(Activity activity, List<RestaurantBranch> mItems, ItemListener mListener) {
        this.activity = activity;
        this.mItems = mItems;
        this.mListener = mListener;
    }

    @Override
    public BarnchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_branch_restruants, parent, false);
        return new BarnchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BarnchViewHolder holder, final int position) {

        RestaurantBranch restaurantBranch = mItems.get(position);
        // Each mItems.get(position) returns the same entry as restaurantNearToYou above, fetched
        // again from the list.
        holder.txtRestronBarnch.setText(Util.assign(mItems.get(position).getBranchName()));
        holder.txtRestronBarnchAddress.setText(Util.assign(mItems.get(position).getAddress()));
        holder.tvPhone.setText(mItems.get(position).getPhoneNo());
        // Distance text is the rounded value, the km string and the away string joined by single
        // spaces; if roundOff gives "2.5", the text becomes "2.5", then km, then away.
        String distance = CommonUtil.roundOff(restaurantBranch.getDistanceCalculated()) + " "
                +activity.getResources().getString(R.string.km)+ " "
                + activity.getResources().getString(R.string.away);
        holder.tvDistance.setText(distance);

        // All four listeners are replaced on every bind and use the bind-time position.
        holder.txtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(position);
            }
        });

        holder.tvTimings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onViewTimings(position);
            }
        });

        holder.tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read from the list again at tap time, using the bind-time
                // position.
                CommonUtil.call(activity,mItems.get(position).getPhoneNo());
            }
        });

        holder.tvDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToMap(position);
            }
        });
    }

    /**
     * Any exception from here on, including a null in the location chain, fewer than two
     * coordinates, or ActivityNotFoundException when the Maps app is absent, is caught and only
     * printed, so the tap then does nothing.
     */
    private void moveToMap(int position) {

        try {
        // Coordinates are stored as [longitude, latitude]
        double lat = mItems.get(position).getLocationLongLat().getCoordinates().get(1);
        double lng = mItems.get(position).getLocationLongLat().getCoordinates().get(0);
        // Example: latitude 12.97, longitude 77.59 and address "A B" give geo:12.97,77.59?q=A%20B,
        // with the address percent-encoded by Uri.encode.
        Uri gmmIntentUri = Uri.parse("geo:"+lat+","+lng+"?q="+ Uri.encode(mItems.get(position).getAddress()));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Setting the package limits the intent to the Google Maps app, so no chooser for other
        // map apps is offered.
        mapIntent.setPackage("com.google.android.apps.maps");
        activity.startActivity(mapIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Replaces the callback used by the select and timings taps, including on rows already bound.
     */
    public void setListener(ItemListener mListener) {
        this.mListener = mListener;
    }

    public class BarnchViewHolder extends RecyclerView.ViewHolder {

        private TextView txtRestronBarnch;
        private TextView txtRestronBarnchAddress;
        private TextView txtSelect;
        private TextView tvDistance;
        private TextView tvTimings;
        private TextView tvPhone;
        private TextView tvDirections;

        public BarnchViewHolder(View itemView) {
            super(itemView);

            txtRestronBarnch = itemView.findViewById(R.id.txtRestronBarnch);
            txtRestronBarnchAddress = itemView.findViewById(R.id.txtRestronBarnchAddress);
            txtSelect = itemView.findViewById(R.id.txtSelect);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvTimings = itemView.findViewById(R.id.tvTimings);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvDirections = itemView.findViewById(R.id.tvDirections);
        }
    }


    /**
     * Callbacks for the two row actions this adapter doesn't handle itself, each given the row's
     * position.
     */
    public interface ItemListener {
        void onItemClick(int position);

        void onViewTimings(int position);
    }
}
