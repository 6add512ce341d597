/*
 * Binds a list of Booking objects to past-order rows in a RecyclerView. Each row shows the order
 * number with a "#", the formatted total, the local order time with lowercase am/pm, a status
 * badge and an address label. A booking counts as cancelled for two specific pairs of status and
 * picker-job status. Cancelled rows get a red badge and the cancelled text, and all others get a
 * green badge. Tapping "view details" opens BookingViewDetailsActivity for a result, with the
 * booking id in a Bundle.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.BookingViewDetailsActivity;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.model.booking.Booking;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementing AppConstant makes REQ_REFRESH_BOOKINGS available here without qualification.
 */
public class PastOrderAdapter extends RecyclerView.Adapter<PastOrderAdapter.MyPastViewHolder> implements AppConstant {

    private Activity activity;
    private List<Booking> data = Collections.emptyList();

    public PastOrderAdapter(Activity activity, ArrayList<Booking> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public MyPastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_past_adapter, parent, false);
        return new MyPastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyPastViewHolder holder, int position) {
        // Captured once at bind time. Both the row content and the later click lookup use this
        // index, not the position argument.
        final int selectedPosition = holder.getAdapterPosition();
        final Booking booking = data.get(selectedPosition);

        holder.tvOrderNumber.setText("#" + booking.getId());
        // getTotalAmount must be non-null, because floatValue is called on it.
        holder.tvTotalAmount.setText(CommonUtil.getFormattedPrice(activity, booking.getTotalAmount().floatValue()));
        String dateTime = DateTimeUtil.getOrderLocalTime(booking.getBookingDateTime());
        // Takes out the space and then lowercases the marker. For example, "10:30 PM" becomes
        // "10:30PM" and then "10:30pm".
        dateTime = dateTime.replace(" AM", "AM").replace(" PM", "PM");
        dateTime = dateTime.replace("AM", "am").replace("PM", "pm");

        holder.tvDateTime.setText(dateTime);


        int orderStatus = booking.getStatus();
        int payStatus = booking.getPickerJobStatus();


        // Cancelled when status and picker-job status are both 9, or when status is 3 and
        // picker-job status is 16. No other pair counts.
        boolean isCancelled = (orderStatus == 9 && payStatus == 9) ||
                (orderStatus == 3 && payStatus == 16) ? true : false;
        // This is the default badge text, which the cancelled branch overwrites.
        holder.tvStatus.setText(booking.getStatusType()); // set common status

        if (isCancelled) {
            holder.tvStatus.setBackgroundResource(R.drawable.rounded_light_green_bg);
            // The second call replaces the first, so cancelled badges end up with rounded_red_bg.
            holder.tvStatus.setBackgroundResource(R.drawable.rounded_red_bg);
            holder.tvStatus.setText(activity.getResources().getString(R.string.cancelled));
        } else {
            // Set on every bind, so a recycled row that was red turns green again.
            holder.tvStatus.setBackgroundResource(R.drawable.rounded_light_green_bg);
        }

        holder.txtViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("bookingId", data.get(selectedPosition).getId());
                Transition.transitForResult(activity, BookingViewDetailsActivity.class, REQ_REFRESH_BOOKINGS, bundle);
            }
        });

        // getAddress must be non-null for this line and for the label lookup below.
        holder.tvAddress2.setText(booking.getAddress().getAddress());
        // Type 1 shows home and type 2 shows work. Type 3 shows the landmark, or "other" when the
        // landmark is empty. Any other value falls back to home.
        switch (booking.getAddress().getAddressType()) {
            case 1:
                holder.tvAddress1.setText(activity.getResources().getString(R.string.home));
                break;
            case 2:
                holder.tvAddress1.setText(activity.getResources().getString(R.string.work));
                break;
            case 3:
                String landMark = booking.getAddress().getLandMark();
                // getLandMark must be non-null, because isEmpty is called on it.
                if (landMark.isEmpty()) {
                    holder.tvAddress1.setText(activity.getResources().getString(R.string.other));
                } else {
                    holder.tvAddress1.setText(landMark);
                }
                break;
            default:
                holder.tvAddress1.setText(activity.getResources().getString(R.string.home));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyPastViewHolder extends RecyclerView.ViewHolder {
        private TextView tvOrderNumber, tvTotalAmount, tvDateTime, tvStatus, txtViewDetails, tvAddress1, tvAddress2;
        private RatingBar rating;

        public MyPastViewHolder(View itemView) {
            super(itemView);
            txtViewDetails = itemView.findViewById(R.id.txtViewDetails);
            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
            tvTotalAmount = itemView.findViewById(R.id.tvTotalAmount);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvAddress1 = itemView.findViewById(R.id.tvAddress1);
            tvAddress2 = itemView.findViewById(R.id.tvAddress2);
            rating = itemView.findViewById(R.id.rating);
        }
    }
}
