/*
 * Lists a restaurant's opening hours, one row per Availability entry, showing the day and either a
 * closed label or a start-end time range converted from UTC to local time. Both labels in every
 * row use one shared text colour, gray from resources by default, which setTextColor can replace.
 * Rows bound after that call pick up the new colour; rows already on screen keep the old one until
 * they are rebound.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.restronDetails.Availability;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Util;

import java.util.List;

public class RestaurantsAvailabilityAdapter
        extends RecyclerView.Adapter<RestaurantsAvailabilityAdapter.RestaurantAvailabilityViewHolder> {

    private Activity activity;
    private List<Availability> availability;
    /**
     * The 0 initial value is always overwritten in the constructor with the gray resource colour.
     */
    private int textColor = 0;

    public RestaurantsAvailabilityAdapter(Activity activity, List<Availability> availability) {
        this.activity = activity;
        this.availability = availability;
        this.textColor = ContextCompat.getColor(activity, R.color.gray);
    }

    @Override
    public RestaurantAvailabilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_availabilitie_view, parent, false);
        return new RestaurantAvailabilityViewHolder(view);
    }

    /**
     * Affects only later binds, so call it before the list is shown or notify the adapter
     * afterwards.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void onBindViewHolder(final RestaurantAvailabilityViewHolder holder, final int position) {

        Availability model = availability.get(position);
        // The colour is applied on every bind, so recycled rows follow the current value of the
        // shared field.
        holder.txtOpenDate.setTextColor(textColor);
        holder.txtOpenCloseTime.setTextColor(textColor);
        holder.txtOpenDate.setText(model.getDay());

        // Only a null start time marks the day closed; the end time is not checked for that case.
        if (model.getStarttime() == null) {
            holder.txtOpenCloseTime.setText(R.string.closed);
        } else {
            // The start time goes through Util.assign before conversion while the end time is
            // passed as is; the two are joined with a hyphen and no spaces.
            String startTime = DateTimeUtil.getLocalTimeFromUTC(Util.assign(model.getStarttime()));
            String endTime = DateTimeUtil.getLocalTimeFromUTC(model.getEndtime());
            holder.txtOpenCloseTime.setText(startTime + "-" + endTime);
        }
    }

    @Override
    public int getItemCount() {
        return availability.size();
    }

    public class RestaurantAvailabilityViewHolder extends RecyclerView.ViewHolder {

        private TextView txtOpenCloseTime;
        private TextView txtOpenDate;

        public RestaurantAvailabilityViewHolder(View itemView) {
            super(itemView);

            txtOpenCloseTime = itemView.findViewById(R.id.txtOpenCloseTime);
            txtOpenDate = itemView.findViewById(R.id.txtOpenDate);

        }
    }

}
