/*
 * Shows upcoming bookings as rows with the order number, the formatted total, the booking time
 * with a lowercase am/pm, an address label and the address, plus links to view details or cancel.
 * Cancelling is a chain of steps: a yes/no dialog, a network fetch of cancellation reasons, a
 * dialog listing them with the first one preselected, and then a cancel request that carries the
 * chosen reason's description. The reason-list dialog hands the chosen reason to the cancel call
 * through the shared field reason. After a successful cancel, the fragment, which must be an
 * UpcomingFragment, reloads its data.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.BookingViewDetailsActivity;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.mybooking.UpcomingFragment;
import com.fennelio.mytrolley.model.booking.Booking;
import com.fennelio.mytrolley.model.booking.CancelReason;
import com.fennelio.mytrolley.model.booking.CancellationReasonResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class UpcomingOrderAdapter extends RecyclerView.Adapter<UpcomingOrderAdapter.MyUpcomingViewHolder> implements AppConstant {

    /**
     * Held by reference; row count, binding and every cancel step read bookings from this list by
     * position.
     */
    private ArrayList<Booking> data;
    private Activity activity;
    /**
     * Used only after a successful cancel, where it is cast to UpcomingFragment to trigger a
     * reload.
     */
    private Fragment fragment;


    /**
     * Description of the last selected cancellation reason; it keeps its value across dialogs, so
     * if no reason is marked selected the earlier value (null on first use) is sent.
     */
    private String reason;

    public UpcomingOrderAdapter(Activity activity, ArrayList<Booking> bookingArrayList,Fragment fragment) {
        this.activity = activity;
        this.data = bookingArrayList;
        this.fragment=fragment;
    }

    @Override
    public MyUpcomingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upcomming_adapter, parent, false);
        return new MyUpcomingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyUpcomingViewHolder holder, int position) {
        // Both click listeners below capture this index and read data.get(index) when clicked, so
        // the list must still hold the same booking at that position.
        final int index = holder.getAdapterPosition();
        Booking booking = data.get(index);
        holder.tvOrderNumber.setText("#" + booking.getId());


        holder.tvTotalAmount.setText(CommonUtil.getFormattedPrice(activity,booking.getTotalAmount().floatValue()));

        /**
         * Replace AM,PM to am,pm
         */
        String dateTime = DateTimeUtil.getOrderLocalTime(booking.getBookingDateTime());

        // The spaced forms are replaced first so the space goes too, e.g. "10:30 AM" becomes
        // "10:30am"; the unspaced pair then covers "10:30AM", which also becomes "10:30am".
        dateTime = dateTime.replace(" AM", "am").replace(" PM", "pm").replace("AM", "am").replace("PM", "pm");
        holder.tvDateTime.setText(dateTime);
        /**
         * this click will goto Booking View Details
         */
        holder.txtViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The booking id goes under the key bookingId, and REQ_REFRESH_BOOKINGS is passed
                // as the request code for the result.
                bundle.putString("bookingId", data.get(index).getId());
                Transition.transitForResult(activity, BookingViewDetailsActivity.class, REQ_REFRESH_BOOKINGS, bundle);
            }
        });

        holder.txtCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog(index);
            }
        });

        // tvAddress2 always gets the full address text, while tvAddress1 below gets only a short
        // label.
        holder.tvAddress2.setText(booking.getAddress().getAddress());
        /**
         * Set Address According To The addressType
         * addressType{ 1=Home,
         * 2=Work,
         * 3=Other }
         */
        switch (booking.getAddress().getAddressType()) {
            case 1:
                holder.tvAddress1.setText(activity.getResources().getString(R.string.home));
                break;
            case 2:
                holder.tvAddress1.setText(activity.getResources().getString(R.string.work));
                break;
            case 3:

                // For type 3 a non-empty landmark replaces the generic Other label; the landmark
                // must not be null, because isEmpty is called on it.
                final String landmark=booking.getAddress().getLandMark();
                if (landmark.isEmpty()) {
                    holder.tvAddress1.setText(activity.getResources().getString(R.string.other));
                } else {
                    holder.tvAddress1.setText(landmark);
                }

                break;
            // Any address type other than 1, 2 or 3 is labelled as Home.
            default:
                holder.tvAddress1.setText(activity.getResources().getString(R.string.home));
        }

        // Only status 6 with picker job status 17 shows the cancel button and its separator. A
        // missing picker job status counts as 0.
        switch (booking.getStatus()) {
            case 6:
            {
                switch (booking.getPickerJobStatus() == null ? 0 : booking.getPickerJobStatus()) {
                    case 17:
                    {

                        holder.txtCancelOrder.setVisibility(View.VISIBLE);
                        holder.separatorView.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Every branch sets visibility explicitly because rows are recycled; a reused
                    // row could otherwise keep a cancel button shown for an earlier booking.
                    default:
                        holder.txtCancelOrder.setVisibility(View.GONE);
                        holder.separatorView.setVisibility(View.GONE);
                        break;

                }
                break;
            }
            default:
                holder.txtCancelOrder.setVisibility(View.GONE);
                holder.separatorView.setVisibility(View.GONE);
                break;

        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each child view once per inflated row so binding only sets text, listeners and
     * visibility.
     */
    public class MyUpcomingViewHolder extends RecyclerView.ViewHolder {
        private TextView txtViewDetails, txtCancelOrder, tvOrderNumber, tvTotalAmount, tvDateTime, tvAddress1, tvAddress2;
        private View separatorView;

        public MyUpcomingViewHolder(View view) {
            super(view);
            txtViewDetails = view.findViewById(R.id.txtViewDetails);
            txtCancelOrder = view.findViewById(R.id.txtCancelOrder);

            tvOrderNumber = view.findViewById(R.id.tvOrderNumber);
            tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
            tvDateTime = view.findViewById(R.id.tvDateTime);
            tvAddress1 = view.findViewById(R.id.tvAddress1);
            tvAddress2 = view.findViewById(R.id.tvAddress2);
            separatorView = view.findViewById(R.id.separatorView);
        }
    }

    /**
     * this method shows the Cancel Order Dailog Box
     *
     * @param index
     */
    private void cancelDialog(final int index) {
        // Not cancelable, so only the Yes or No button closes this dialog.
        final Dialog dialoCancel = new Dialog(activity);
        dialoCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoCancel.setCancelable(false);
        dialoCancel.setContentView(R.layout.dialog_order_cancel);
        TextView txtOrder = (TextView) dialoCancel.findViewById(R.id.txtOrder);
        txtOrder.setText(activity.getResources().getString(R.string.order_cancle_heading) + data.get(index).getId() + "?");
        Button b1 = (Button) dialoCancel.findViewById(R.id.btnYes);
        Button b2 = (Button) dialoCancel.findViewById(R.id.btnNo);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason dialog opens later, when the reasons request succeeds; this confirm
                // dialog closes at once without waiting.
                getCancellationReasonsAndShowDialog(index);
                dialoCancel.dismiss();
            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoCancel.dismiss();
            }
        });


        dialoCancel.show();
    }

    /**
     * this method shows the feedbackDialog of cancellations
     * @param index
     */
    private void cancelFeedbackDialog(final int index, final List<CancelReason> cancelReasonList) {
        // Unlike the confirm dialog, this one can be dismissed with back or an outside tap, which
        // abandons the cancellation.
        final Dialog dialoCancelconfermation = new Dialog(activity);
        dialoCancelconfermation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoCancelconfermation.setCancelable(true);
        dialoCancelconfermation.setContentView(R.layout.dialog_cancel_confermation);
        final RecyclerView rvReasons = dialoCancelconfermation.findViewById(R.id.rvReasons);
        // Preselects the first reason, so the reason list must contain at least one entry or this
        // throws IndexOutOfBoundsException.
        cancelReasonList.get(0).setSelected(true);
        final CancellationReasonsAdapter cancellationReasonsAdapter = new CancellationReasonsAdapter(activity, cancelReasonList);
        rvReasons.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false));
        rvReasons.setNestedScrollingEnabled(false);
        rvReasons.setAdapter(cancellationReasonsAdapter);


        Button btnDontCancel = (Button) dialoCancelconfermation.findViewById(R.id.btnDontCancale);
        final Button btnCancelOrder = (Button) dialoCancelconfermation.findViewById(R.id.btnCancelOrder);

        btnDontCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialoCancelconfermation.dismiss();
            }
        });

        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This loop's index exists only inside the for statement; once the loop ends,
                // index again means the booking position passed into cancelFeedbackDialog. The
                // first reason marked selected wins.
                for (int index = 0; index < cancelReasonList.size(); index++) {
                    if (cancelReasonList.get(index).isSelected()) {
                        reason = cancelReasonList.get(index).getDescription();
                        break;
                    }
                }

                // The dialog is passed along so it closes only after the server accepts the
                // cancel; on failure it stays open.
                callCancelOrder(index, dialoCancelconfermation, reason);
            }
        });

        dialoCancelconfermation.show();
    }

    /**
     * this method call the API and getReason
     * @param index
     */
    private void getCancellationReasonsAndShowDialog(final int index) {

        // The access token and current language go with the request, as they do with the cancel
        // request below.
        Call<CancellationReasonResponse> cancellationReasonResponseCall = RestClient.getApiInterface().getCancellationReasons(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage());
        cancellationReasonResponseCall.enqueue(new ResponseResolver<CancellationReasonResponse>(activity, true, true) {
            @Override
            public void success(CancellationReasonResponse support) {
                // The reasons from the response feed the selection dialog for the same booking
                // position.
                cancelFeedbackDialog(index, support.getData().getCancellationReasonData());
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * this method cancel the order
     * @param index
     */
    private void callCancelOrder(final int index, final Dialog dialog, String reason) {

        // Sends the booking id and the chosen reason description as the bookingId and
        // cancellationReason parameters.
        CommonParams commonParams = new CommonParams.Builder().add("bookingId", data.get(index).getId()).add("cancellationReason", reason).build();

        Call<CommonResponse> commonResponseCall = RestClient.getApiInterface().cancelOrder(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap());
        commonResponseCall.enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // The null check allows calling this without a dialog to close.
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((UpcomingFragment)fragment).refreshData();
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }
}
