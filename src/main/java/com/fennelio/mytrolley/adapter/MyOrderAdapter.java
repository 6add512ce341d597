/*
 * Binds a list of bookings to order cards and runs the cancel and reorder flows started from each
 * card. onBindViewHolder fills a card and wires its buttons. Cancel opens a confirmation dialog,
 * then fetches cancellation reasons and opens a reason dialog, which may also load refund payment
 * methods before the cancel request is sent. Reorder fetches the order's details and, once the
 * user agrees, rebuilds the cart map stored under "MY_CART" before opening the cart screen. The
 * reason dialog, the refund list and the cancel request share state through fields, and a
 * successful cancel calls refreshData on the fragment.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.BookingViewDetailsActivity;
import com.fennelio.mytrolley.activity.MyCartActivity;
import com.fennelio.mytrolley.activity.MyOrdersActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.mybooking.MyOrderFragmentNew;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.PaymentMethod;
import com.fennelio.mytrolley.model.booking.Booking;
import com.fennelio.mytrolley.model.booking.BookingResponse;
import com.fennelio.mytrolley.model.booking.CancelReason;
import com.fennelio.mytrolley.model.booking.CancellationReasonResponse;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.paymentMethods.CustomerData;
import com.fennelio.mytrolley.model.paymentMethods.GetPaymentMethodsResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Implements AppConstant so constants such as REQ_REFRESH_BOOKINGS can be used without a prefix.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyUpcomingViewHolder> implements AppConstant {

    Context context;
    /**
     * Points at the payment layout of the most recently opened reason dialog, so
     * setPaymentMethods, which runs later in a network callback, fills that dialog.
     */
    LinearLayout paymentOptionLay;
    SharedPreference sharedPreference;
    /**
     * Set by getPaymentMethods just before setPaymentMethods reads the wallet amount from it, so
     * it must be assigned before that method runs.
     */
    private CustomerData customerData;
    private Dialog mDialog;
    private RecyclerView rvPayment;
    /**
     * Refund choices for the open reason dialog. It stays null until the payment methods response
     * arrives and is reset to null each time a reason dialog opens. callCancelOrder scans it for
     * the selected entry.
     */
    private ArrayList<PaymentMethod> paymentMethods;
    /**
     * The spinner's current choice, written by the reason dialog's selection listener and read
     * when the user confirms the cancel.
     */
    private String reason;
    private Activity activity;
    /**
     * Held by reference, so the caller's list and this adapter see the same bookings, and
     * positions index straight into it.
     */
    private ArrayList<Booking> data;
    private Fragment fragment;

    /**
     * The fragment must be a MyOrderFragmentNew, because a successful cancel casts it to that type
     * to refresh the list.
     */
    public MyOrderAdapter(Activity activity, ArrayList<Booking> data, Fragment fragment) {
        this.activity = activity;
        this.data = data;
        this.fragment = fragment;
    }


    @Override
    public MyUpcomingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order_adapter, parent, false);
        return new MyUpcomingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyUpcomingViewHolder holder, int position1) {

        // The click listeners below capture this index and call data.get(position) only when
        // clicked, so they act on whatever booking sits at that index at that time.
        final int position = holder.getAdapterPosition();

        Booking currentbooking = data.get(position);


        // Recreated on every bind. The reorder callback later uses this field to store the branch
        // id.
        sharedPreference = new SharedPreference(activity);

        // Any exception during binding is printed and ends the bind early, so the views that come
        // after the failing step keep whatever they held before, which may be values from a
        // recycled card.
        try {

            holder.tvOrderNumber.setText("Order No : #" + currentbooking.getId());

            holder.tvTotalAmount.setText(CommonUtil.getFormattedPrice(activity, currentbooking.getOverAllTotal().floatValue()));

            // The formatted time is split on commas: part 0 goes to tvTime and part 1 to
            // tvDateTime. A string with no comma makes timeList[1] throw, which the catch below
            // absorbs.
            String[] timeList = DateTimeUtil.getOrderLocalTime2(currentbooking.getBookingLocalDateTime()).split(",");


            holder.tvDateTime.setText(timeList[1]);
            holder.tvTime.setText(timeList[0]);


            // For a non-zero grocery booking type, the repeat counter appears only while jobs
            // remain. For example, 3 remaining jobs shows the text "3"; 0 hides the container.
            if (currentbooking.getGroceryBookingType() != 0) {
                if (currentbooking.getRemainingJobs() > 0) {
                    holder.llRepeatOrderContainer.setVisibility(View.VISIBLE);
                    holder.tvRepeatedOrders.setText(currentbooking.getRemainingJobs() + "");
                } else {
                    holder.llRepeatOrderContainer.setVisibility(View.GONE);
                }

                // A scheduled parent order opens MyOrdersActivity keyed by overAllBookingId. Every
                // other booking opens BookingViewDetailsActivity keyed by its own id. Both are
                // started for result with REQ_REFRESH_BOOKINGS.
                if (currentbooking.getIsScheduledOrder() == 1) {
                    // parent order
                    holder.txtViewDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("overAllBookingId", data.get(position).getOverAllBookingId());
                            Transition.transitForResult(activity, MyOrdersActivity.class, REQ_REFRESH_BOOKINGS, bundle);
                        }
                    });
                } else {
                    holder.txtViewDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("bookingId", data.get(position).getId());
                            Transition.transitForResult(activity, BookingViewDetailsActivity.class, REQ_REFRESH_BOOKINGS, bundle);
                        }
                    });
                }

            } else {
                holder.llRepeatOrderContainer.setVisibility(View.GONE);
                holder.txtViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("bookingId", data.get(position).getId());
                        Transition.transitForResult(activity, BookingViewDetailsActivity.class, REQ_REFRESH_BOOKINGS, bundle);
                    }
                });
            }


            // Wired on every card. Whether the button can be pressed depends only on the
            // visibility set further down.
            holder.txtCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog(position);
                }
            });


            if (currentbooking.getAddress() != null) {
                holder.tvAddress2.setText(currentbooking.getAddress().getAddress());
                // A null address type becomes 0. That value falls to the default branch and shows
                // the home label, the same as type 1.
                int addressType = currentbooking.getAddress().getAddressType() == null ? 0 : currentbooking.getAddress().getAddressType();
                //1 for home, 2 for work, 3 for other
                switch (addressType) {
                    case 1:
                        holder.tvAddress1.setText(activity.getResources().getString(R.string.home));
                        break;

                    case 2:
                        holder.tvAddress1.setText(activity.getResources().getString(R.string.work));
                        break;
                    case 3:
                        String otherText = currentbooking.getAddress().getOtherText();
                        // A custom label that is an empty string falls back to the generic "other"
                        // text.
                        if (otherText.isEmpty())
                            holder.tvAddress1.setText(activity.getResources().getString(R.string.other));
                        else
                            holder.tvAddress1.setText(otherText);
                        break;

                    default:
                        holder.tvAddress1.setText(activity.getResources().getString(R.string.home));

                }

            }

            // A missing loyalty value is shown as zero points.
            float loyaltyPoints = 0;
            if (currentbooking.getLoyalityPoints() != null)
                loyaltyPoints = currentbooking.getLoyalityPoints().floatValue();
            holder.tvLoyaltipoints.setText(CommonUtil.getFormattedPointsWithoutLabel(activity, loyaltyPoints));

            // With no picker job status, cancelling is hidden and reorder is shown. A status of 9
            // does the same. Any other status that is not caught by the first test shows cancel
            // and hides reorder, though the status block below may still show it.
            if (currentbooking.getPickerJobStatus() != null) {

                int status = currentbooking.getStatus();
                int jobStatus = currentbooking.getPickerJobStatus();

                // Worked cases: status 5 with job status 3 hides both buttons. Status 3 with job
                // status 1 skips this branch and, not being 9, shows cancel. Status 9 with job
                // status 2 shows reorder only.
                if (status != 3 && (jobStatus == 1 || jobStatus == 3)) {
                    holder.txtCancelOrder.setVisibility(View.GONE);
                    holder.txtReOrder.setVisibility(View.GONE);
                } else {
                    if (status == 9) {
                        holder.txtCancelOrder.setVisibility(View.GONE);
                        holder.txtReOrder.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtCancelOrder.setVisibility(View.VISIBLE);
                        holder.txtReOrder.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.txtCancelOrder.setVisibility(View.GONE);
                holder.txtReOrder.setVisibility(View.VISIBLE);
            }

            holder.txtReOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBookingDetails(data.get(position).getId(), position);
                }
            });

            int bookingStatus = currentbooking.getStatus();
            // A null picker job status becomes 0 here, so none of the three status pairs below can
            // match it.
            int jobStatus = currentbooking.getPickerJobStatus() == null ? 0 : currentbooking.getPickerJobStatus();

            // Only exact pairs count. Status 2 needs job status 2; status 3 with job status 1, for
            // example, matches none of the pairs.
            boolean isCompleted = bookingStatus == 2 && jobStatus == 2;
            boolean isCancelled = bookingStatus == 3 && jobStatus == 16;
            boolean isDelivered = bookingStatus == 9 && jobStatus == 9;


            // Each branch that shows a label also forces reorder visible, overriding the button
            // choice made above. For example, status 3 with job status 16 first shows cancel and
            // hides reorder, then ends with reorder visible as well.
            if (isCompleted) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(R.string.order_status_completed);
                holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.lite_green));
                holder.txtReOrder.setVisibility(View.VISIBLE);
            } else if (isCancelled || isDelivered) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(R.string.order_status_cancelled);
                holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.red));
                holder.txtReOrder.setVisibility(View.VISIBLE);
            } else {
                // The status-type text is still set here but stays hidden, because the view is
                // GONE.
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvStatus.setText(currentbooking.getStatusType());
                holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.red));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * First step of cancelling. It shows a bottom-aligned dialog that cannot be dismissed by back
     * press or an outside touch, so the user must press yes or no.
     */
    private void cancelDialog(final int position) {
        final Dialog dialoCancel = new Dialog(activity);
        dialoCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoCancel.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialoCancel.getWindow().setGravity(Gravity.BOTTOM);
        dialoCancel.setContentView(R.layout.dialog_order_cancel);
        dialoCancel.setCancelable(false);
        dialoCancel.setCanceledOnTouchOutside(false);
        dialoCancel.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txtOrder = dialoCancel.findViewById(R.id.txtOrder);

        // Builds the heading followed by "#id?" and colours only the "#id" part red. For example,
        // the heading "Cancel order " with id 42 gives "Cancel order #42?", where indexOf returns
        // 13 and end is 16.
        String endResult = activity.getResources().getString(R.string.order_cancle_heading) + "#" + data.get(position).getId() + "?";
        String match = "#" + data.get(position).getId();

        int start = endResult.indexOf(match);
        int end = start + match.length();


        Spannable spannable = new SpannableString(endResult);
        // A failure while applying the span is printed and the text is still shown, just without
        // colour.
        try {
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        txtOrder.setText(spannable);

        Button btnYes = dialoCancel.findViewById(R.id.btnYes);
        Button btnNo = dialoCancel.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the reason request before closing this dialog. The reason dialog then
                // appears only when the response arrives.
                getCancellationReasonsAndShowDialog(position);
                dialoCancel.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoCancel.dismiss();
            }
        });
        dialoCancel.show();
    }

    /**
     * Second step of cancelling. It lists the server's reasons plus a trailing "Other" entry,
     * shows a free-text box for "Other", and may load refund methods into the same dialog. Unlike
     * the first dialog, this one can be dismissed with back.
     */
    private void cancelFeedbackDialog(final int position, List<CancelReason> cancelReasonsList) {
        try {
            final Dialog dialoCancelconfermation = new Dialog(activity);
            dialoCancelconfermation.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialoCancelconfermation.setCancelable(true);
            dialoCancelconfermation.setContentView(R.layout.dialog_cancel_confermation);

            dialoCancelconfermation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialoCancelconfermation.getWindow().setGravity(Gravity.BOTTOM);
            dialoCancelconfermation.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txtOrder = dialoCancelconfermation.findViewById(R.id.txtOrder);

            String endResult = activity.getResources().getString(R.string.order_cancle_heading) + "#" + data.get(position).getId() + "?";
            String match = "#" + data.get(position).getId();

            int start = endResult.indexOf(match);
            int end = start + match.length();


            Spannable spannable = new SpannableString(endResult);
            try {
                spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            txtOrder.setText(spannable);


            Spinner spinner = dialoCancelconfermation.findViewById(R.id.spinner_reson);

            LinearLayout otherLay = dialoCancelconfermation.findViewById(R.id.otherLay);
            EditText etOtherReason = dialoCancelconfermation.findViewById(R.id.etOtherReason);

            // These fields are rebound to this dialog's views so the asynchronous payment load
            // fills this dialog and no earlier one.
            paymentOptionLay = dialoCancelconfermation.findViewById(R.id.paymentOptionLay);
            rvPayment = dialoCancelconfermation.findViewById(R.id.rvPayment);

            // One extra slot holds the trailing "Other" entry. Three server reasons give four
            // entries with "Other" at index 3; an empty list gives just "Other".
            final String[] reasonArray = new String[cancelReasonsList.size() + 1];

            int index = 0;
            for (CancelReason cancelReason : cancelReasonsList) {
                reasonArray[index] = cancelReason.getDescription();
                index++;
            }


            reasonArray[index] = "Other";

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_selectable_list_item, reasonArray);

            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            //Setting the ArrayAdapter data on the Spinner
            spinner.setAdapter(spinnerArrayAdapter);


            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // This position is the spinner index and shadows the booking position outside.
                // Only reasonArray uses it.
                public void onItemSelected(AdapterView<?> parent, View view,
                                           final int position, long id) {

                    // The check is on the text, so a server reason whose description is exactly
                    // "Other" also shows the free-text box and is treated as "Other" when
                    // confirming.
                    reason = reasonArray[position];

                    if (!reason.equals("Other")) {
                        otherLay.setVisibility(View.GONE);
                    } else {
                        otherLay.setVisibility(View.VISIBLE);
                    }


                }

                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                }
            });
            // Starts on the first entry, which is a server reason when any exist and "Other"
            // otherwise.
            spinner.setSelection(0);

            // btnKeepOrder is the "don't cancel" button and only closes the dialog. btnConfirmCancel
            // is the "cancel order" button and submits the request.
            Button btnKeepOrder = dialoCancelconfermation.findViewById(R.id.btnDontCancale);
            Button btnConfirmCancel = dialoCancelconfermation.findViewById(R.id.btnCancelOrder);

            btnKeepOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialoCancelconfermation.dismiss();
                }
            });
            // A listed reason is sent as is. For "Other", an empty box sets an error on the field
            // and nothing is sent; otherwise the trimmed text is sent as the reason.
            btnConfirmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!reason.equals("Other")) {
                        callCancelOrder(position, dialoCancelconfermation, reason);
                    } else {
                        if (TextUtils.isEmpty(etOtherReason.getText().toString())) {
                            etOtherReason.setError("Enter reason");

                            return;
                        }

                        callCancelOrder(position, dialoCancelconfermation, etOtherReason.getText().toString().trim());
                    }

                }
            });
            dialoCancelconfermation.show();
            // Concatenation with "" turns the status into text, so a null status becomes "null"
            // and never matches "5".
            String payMentType = data.get(position).getModeOfPaymentStatus() + "";
            // Cleared before a possible reload so a previous order's refund choices and selection
            // are not reused.
            paymentMethods = null;
            // Only orders whose mode-of-payment status is 5 load refund methods. Other orders
            // never show or need the refund list.
            if (payMentType.equals("5")) {
                String branchId = data.get(position).getBranchId() + "";
                getPaymentMethods(branchId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both branches below open the reason dialog with the same list; an empty list leaves only
     * "Other". A failed request shows no dialog, because failure does nothing here.
     */
    private void getCancellationReasonsAndShowDialog(int position) {
        Call<CancellationReasonResponse> mCall = RestClient.getApiInterface().getCancellationReasons(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage());
        mCall.enqueue(new ResponseResolver<CancellationReasonResponse>(activity, true, true) {
            @Override
            public void success(CancellationReasonResponse cancellationReasonResponse) {

                if (cancellationReasonResponse.getData().getCancellationReasonData().size() > 0) {

                    cancelFeedbackDialog(position, cancellationReasonResponse.getData().getCancellationReasonData());

                } else {

                    cancelFeedbackDialog(position, cancellationReasonResponse.getData().getCancellationReasonData());
                }

            }

            @Override
            public void failure(APIError error) {

            }
        });

    }

    /**
     * Sends the cancel request. Non-grocery bookings and grocery bookings with no remaining jobs
     * send bookingId. A grocery booking with remaining jobs sends overAllBookingId instead.
     */
    private void callCancelOrder(int position, Dialog dialoCancelconfermation, String reason) {
        CommonParams.Builder builder = new CommonParams.Builder().add("cancellationReason", reason);

        if (data.get(position).getGroceryBookingType() == 0) {
            builder.add("bookingId", data.get(position).getId());
        } else {
            // grocery order, check repeat order
            if (data.get(position).getRemainingJobs() > 0) {
                builder.add("overAllBookingId", data.get(position).getOverAllBookingId());
            } else {
                builder.add("bookingId", data.get(position).getId());
            }
        }

        String payMentType = data.get(position).getModeOfPaymentStatus() + "";
        String paymentMethodId = "";
        // When refund methods are required, the last entry marked selected provides refundMethod.
        // If the list has not loaded or nothing is selected, an error dialog shows and no request
        // is made. With the default list, cash ("1") starts selected, so refundMethod would be
        // "1".
        if (payMentType.equals("5")) {
            if (paymentMethods != null)
            for (PaymentMethod paymentMethod : paymentMethods) {
                if (paymentMethod.isSelected()) {
                    paymentMethodId = paymentMethod.getId();
                }
            }

            if (paymentMethodId.isEmpty()) {
                SingleBtnDialog.with(activity)
                        .setCancelable(true)
                        .setMessage(activity.getResources().getString(R.string.error_select_payment_method))
                        .show();
                return;
            }
            builder.add("refundMethod", paymentMethodId);
        }
        CommonParams commonParams = builder.build();
        Log.e("params==", String.valueOf(commonParams));
        Call<CommonResponse> mCall = RestClient.getApiInterface().cancelBooking(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap());

        // On success the reason dialog closes and the fragment reloads its bookings. On failure
        // nothing happens here and the dialog stays open.
        mCall.enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                if (dialoCancelconfermation != null) {
                    dialoCancelconfermation.dismiss();
                }
                ((MyOrderFragmentNew) fragment).refreshData();
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Asks for the branch's methods with refundMethods set to 1, then builds the refund list from
     * the response. The log prints the stored BRANCH_ID, not the branchId argument.
     */
    private void getPaymentMethods(String branchId) {
        Log.e("branchId", CommonData.getData("BRANCH_ID") + "");
        CommonParams commonParams = new CommonParams.Builder()
                .add("branchId", branchId)
                .add("refundMethods", 1)
                .build();
        Call<GetPaymentMethodsResponse> mCall = RestClient.getApiInterface().getPaymentMethods(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap());
        mCall.enqueue(new ResponseResolver<GetPaymentMethodsResponse>(activity, true, false) {
            @Override
            public void success(GetPaymentMethodsResponse getPaymentMethodsResponse) {
                customerData = getPaymentMethodsResponse.getData().getCustomerData();
                setPaymentMethods(getPaymentMethodsResponse.getData().getPaymentMethods());
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Turns the server's method ids into list entries in a fixed order: 1, 6, 2, 5, 3, then the
     * wallet. Ids not in the response are skipped, and a null response list counts as empty. Only
     * entry "1" starts selected.
     */
    private void setPaymentMethods(List<String> listAvailableMethods) {
        if (listAvailableMethods == null) {
            listAvailableMethods = new ArrayList<>();
        }

        paymentMethods = new ArrayList<>();

        if (listAvailableMethods.contains("1")) {
            PaymentMethod paymentMethod1 = new PaymentMethod();
            paymentMethod1.setId("1");
            paymentMethod1.setType(R.drawable.ic_cash_on_delivery);
            paymentMethod1.setName(activity.getResources().getString(R.string.cash_on_delivery));
            paymentMethod1.setValue(0);
            paymentMethod1.setSelected(true);
            paymentMethods.add(paymentMethod1);
        }

        if (listAvailableMethods.contains("6")) {
            PaymentMethod paymentMethod6 = new PaymentMethod();
            paymentMethod6.setId("6");
            paymentMethod6.setType(R.drawable.ic_card_on_delivery);
            paymentMethod6.setName(activity.getResources().getString(R.string.card_in_delivery));
            paymentMethod6.setValue(0);
            paymentMethod6.setSelected(false);
            paymentMethods.add(paymentMethod6);
        }

        if (listAvailableMethods.contains("2")) {
            PaymentMethod paymentMethod2 = new PaymentMethod();
            paymentMethod2.setId("2");
            paymentMethod2.setType(R.drawable.ic_credit_card);
            paymentMethod2.setName(activity.getResources().getString(R.string.credit_card));
            paymentMethod2.setValue(0);
            paymentMethod2.setSelected(false);
            paymentMethods.add(paymentMethod2);
        }

        if (listAvailableMethods.contains("5")) {
            PaymentMethod paymentMethod5 = new PaymentMethod();
            paymentMethod5.setId("5");
            paymentMethod5.setType(R.drawable.ic_areeba_logo);
            paymentMethod5.setName(activity.getResources().getString(R.string.areeba));
            paymentMethod5.setValue(0);
            paymentMethod5.setSelected(false);
            paymentMethods.add(paymentMethod5);
        }

        if (listAvailableMethods.contains("3")) {
            PaymentMethod paymentMethod3 = new PaymentMethod();
            paymentMethod3.setId("3");
            paymentMethod3.setType(R.drawable.ic_mada);
            paymentMethod3.setName(activity.getResources().getString(R.string.mada));
            paymentMethod3.setValue(0);
            paymentMethod3.setSelected(false);
            paymentMethods.add(paymentMethod3);
        }


        // The wallet entry is always appended, whatever the server sent. It carries the customer's
        // wallet amount and is disabled when that amount is exactly 0.
        PaymentMethod paymentMethod4 = new PaymentMethod();
        paymentMethod4.setId("4");
        paymentMethod4.setType(R.drawable.ic_wallets);
        paymentMethod4.setName(activity.getResources().getString(R.string.app_wallet));
        paymentMethod4.setValue(customerData.getWalletAmount());
        if (customerData.getWalletAmount() == 0) {
            paymentMethod4.setDisabled(true);
        }
        paymentMethod4.setSelected(false);
        paymentMethods.add(paymentMethod4);

        // Because the wallet entry is always added, the list holds at least one entry at this
        // point and the layout is made visible.
        if (paymentMethods.size() > 0) {
            paymentOptionLay.setVisibility(View.VISIBLE);
        } else {
            paymentOptionLay.setVisibility(View.GONE);
        }
        // The adapter gets the wallet amount and is put in refund mode. The vertical layout and
        // disabled nested scrolling let the list sit inside the dialog's layout.
        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(activity, paymentMethods);

        paymentMethodAdapter.setWalletAmount(customerData.getWalletAmount());

        paymentMethodAdapter.setIsRefund(true);

        rvPayment.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvPayment.setItemAnimator(new DefaultItemAnimator());
        rvPayment.setNestedScrollingEnabled(false);
        rvPayment.setAdapter(paymentMethodAdapter);


    }

    /**
     * The local cart is cleared only once the user confirms the replacement. It is kept if the
     * request fails or if the user declines.
     */
    private void getBookingDetails(String bookingId, int position) {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("bookingId", bookingId);

        CommonParams commonParams = builder.build();
        Call<BookingResponse> mCall = RestClient.getApiInterface().getOrderDetails(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap());

        mCall.enqueue(new ResponseResolver<BookingResponse>(activity, true, false) {

            @Override
            public void success(BookingResponse bookingResponse) {
                Booking booking = bookingResponse.getData().getBookings();
                Log.e("getBranchId", bookingResponse.getData().getBookings().getBranchId());

                Log.e("getBranchId2", CommonData.getData("BRANCH_ID") + "");
                // An order with products asks for confirmation before emptying and refilling the
                // cart. An order with no products just opens the cart with request code 852.
                if (booking.getProducts().size() > 0) {
                    {
                        List<String> orderquantity;
                        Integer quantity = 0;
                        orderquantity = new ArrayList<>();
                        for (int i = 0; i < booking.getProducts().size(); i++) {
                            orderquantity.add(booking.getProducts().get(i).getQuantity() + "");
                            Log.e("Quantity==", String.valueOf(orderquantity));
                        }
                        Log.e("test22==", "123");
                        DoubleBtnDialog
                                .with(activity)
                                .setMessage("Existing products in the cart will be replaced please confirm.")
                                .setCallback(new DoubleBtnDialog.OnActionPerformed() {

                                                 @Override
                                                 public void positive() {

                                                     // The cart is emptied first, so the quantities added
                                                     // below start from nothing except repeats of the
                                                     // same product id within this order.
                                                     CommonUtil.clearCart();
                                                     for (ProductDetail productDetail : booking.getProducts()) {

                                                         List<ProductDetail> mProductDetails = new ArrayList<>();
                                                         mProductDetails.add(productDetail);
                                                         for (int i = 0; i < mProductDetails.size(); i++) {

                                                             if (mProductDetails.get(i).getQuantity() == 0) {
                                                                 mProductDetails.remove(i);
                                                             }
                                                         }
                                                         Log.e("Remove== ", ":: " + mProductDetails.toString());
                                                         // retainCart returns true in every case, so each
                                                         // product goes through getItem and updateLocalCart.
                                                         // Add-ons are reset to empty lists.
                                                         if (retainCart() == true) {
                                                             Item item = getItem(productDetail);
                                                             item.setAddOns(new ArrayList<>());
                                                             item.setAddonItems(new ArrayList<>());
                                                             if (!updateLocalCart(item, productDetail)) {
                                                                 return;
                                                             }
                                                         }


                                                     }
                                                     // The order's branch id is saved under
                                                     // restaurantsBranchId and also passed to the cart
                                                     // screen together with the reorder flag "1".
                                                     sharedPreference.addkeys("restaurantsBranchId", bookingResponse.getData().getBookings().getBranchId());
                                                     Intent intent = new Intent(activity, MyCartActivity.class);
                                                     intent.putExtra("getBranchId", bookingResponse.getData().getBookings().getBranchId());
                                                     intent.putExtra("reorder", "1");
                                                     activity.startActivity(intent);


                                                 }

                                                 @Override
                                                 public void negative() {

                                                 }

                                             })

                                .

                                show();
                    }

                } else {
                    Transition.transitForResult(activity, MyCartActivity.class, 852, null);
                }
            }

            @Override
            public void failure(APIError error) {

            }


        });
    }

    /**
     * Sets the item's quantity from the booked quantity, adding to any quantity already stored
     * under the same key, then saves it. For example, 2 already in the cart plus 3 booked stores
     * 5. It returns true on every path.
     */
    private boolean updateLocalCart(Item item, ProductDetail productDetail) {
        HashMap<String, Item> itemList = getCartItems();

        if (itemList == null) {
            item.setQuantity(productDetail.getQuantityBooked());
            addItemToCart(item);


        } else {
            if (itemList.size() > 0) {
                Iterator<Map.Entry<String, Item>> iterator = itemList.entrySet().iterator();
                if (iterator.hasNext()) {
                    Item firstItem = iterator.next().getValue();
                    String firstRestaurantId = firstItem.getRestaurantId();
                    String firstBranchId = firstItem.getBranchId();
                }
            }

            Item itemFound = itemList.get(item.getKey());
            if (itemFound == null) {
                item.setQuantity(productDetail.getQuantityBooked());
                addItemToCart(item);

            } else {
                item.setQuantity(itemFound.getQuantity() + productDetail.getQuantityBooked());
                addItemToCart(item);

            }
        }
        return true;
    }

    /**
     * Reads the whole cart map, puts the item under its key (replacing any entry with that key)
     * and writes the whole map back under "MY_CART".
     */
    private void addItemToCart(Item item) {
        HashMap<String, Item> items = getCartItems();
        if (items == null) {
            items = new HashMap<>();
        }

        items.put(item.getKey(), item);
        CommonData.saveData("MY_CART", items);
    }

    /**
     * Returns true for any cart state, including a missing or empty cart.
     */
    private boolean
    retainCart() {

        HashMap<String, Item> itemList = getCartItems();
        String firstRestaurantId;
        String firstBranchId;

        if (itemList == null) {
            itemList = new HashMap<>();
        }
        Iterator<Map.Entry<String, Item>> iterator;
        if (itemList.size() > 0) {
            iterator = itemList.entrySet().iterator();
            if (iterator.hasNext()) {
                Item firstItem = iterator.next().getValue();
                firstRestaurantId = firstItem.getRestaurantId();
                firstBranchId = firstItem.getBranchId();

            }
        }

        return true;
    }

    /**
     * Returns null when nothing is stored or the stored value cannot be cast, because the
     * exception is swallowed. Callers treat null as an empty cart.
     */
    private HashMap<String, Item> getCartItems() {
        HashMap<String, Item> items = null;
        try {
            items = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
        }
        return items;
    }

    /**
     * Key and item id are both the product id, so repeated products in one order merge into one
     * cart entry. The available stock is taken from the product's quantity, and the price and name
     * are stored as strings.
     */
    private Item getItem(ProductDetail productDetail) {
        Item item = new Item();

        item.setKey(productDetail.getId());
        item.setItemId(productDetail.getId());
        item.setSubCategoryId(productDetail.getSubCategoryId());
        item.setBranchId(productDetail.getBranchId());
        item.setImage(productDetail.getImage());
        item.setDeliveryType(CommonData.getDeliveryType());
        item.setPrice(productDetail.getCurrentPrice().toString());
        item.setLoaylityPoints(productDetail.getLoaylityPoints());
        item.setName(productDetail.getName().toString());
        String description = productDetail.getDescription().toString();
        item.setDescription(description);
        item.setHasAddOns(false);
        item.setRedeemable(productDetail.getRedeemable());
        item.setAvailableStockQuantity(productDetail.getQuantity());
        item.setDatabase(1);


        return item;
    }

    /**
     * Looks up a cart entry by key. It returns null when the key is absent or no cart is stored.
     */
    private Item getItem(String key) {
        HashMap<String, Item> itemList = getCartItems();
        if (itemList == null) {
            itemList = new HashMap<>();
        }
        return itemList.get(key);
    }

    /**
     * Looks up each card's views once when the holder is created, so binding only sets values and
     * listeners.
     */
    public class MyUpcomingViewHolder extends RecyclerView.ViewHolder {


        private TextView tvOrderNumber;
        private TextView tvTotalAmount;
        private TextView tvDateTime;
        private TextView tvTime;
        private TextView tvAddress1;
        private TextView tvAddress2;
        private TextView tvLoyaltipoints;
        private TextView tvStatus;


        private TextView txtViewDetails;
        private TextView txtReOrder;
        private TextView txtCancelOrder;
        private TextView tvRepeatedOrders;
        LinearLayout llRepeatOrderContainer;


        public MyUpcomingViewHolder(View view) {
            super(view);


            txtViewDetails = (TextView) view.findViewById(R.id.txtViewDetails);
            txtCancelOrder = view.findViewById(R.id.txtCancelOrder);

            tvOrderNumber = (TextView) view.findViewById(R.id.tvOrderNumber);
            tvTotalAmount = (TextView) view.findViewById(R.id.tvTotalAmount);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvAddress1 = (TextView) view.findViewById(R.id.tvAddress1);
            tvAddress2 = (TextView) view.findViewById(R.id.tvAddress2);
            tvLoyaltipoints = (TextView) view.findViewById(R.id.tvLoyaltipoints);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            tvRepeatedOrders = view.findViewById(R.id.tvRepeatedOrders);
            llRepeatOrderContainer = view.findViewById(R.id.llRepeatOrderContainer);
            txtReOrder = view.findViewById(R.id.txtReOrder);


        }
    }


}
