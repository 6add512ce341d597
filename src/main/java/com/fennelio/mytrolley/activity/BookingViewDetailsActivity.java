/*
 * Shows one order's details, fetched by the booking id from the launching intent, and keeps
 * refreshing them while the screen is visible. onResume sends the first request with a loader. Its
 * success handler stores the response, starts a fixed-rate Timer that repeats the request every
 * DURATION ms, and then does one of two things: it fills the whole screen once through setData,
 * or, once IS_DATA_SET is true, it redraws only the tracking steps and the live-tracking icon.
 * updateTrackingData turns the pair of server status and picker job status into a step of a
 * progress indicator, and it stops the timer once the order is completed or cancelled. Cancelling
 * goes through a confirm dialog, a fetched list of reasons and a cancel request that reloads the
 * details on success, while onPause and onDestroy stop the timer.
 */
package com.fennelio.mytrolley.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.BookingViewDetailAdapter;
import com.fennelio.mytrolley.adapter.CancellationReasonsAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.booking.Booking;
import com.fennelio.mytrolley.model.booking.BookingResponse;
import com.fennelio.mytrolley.model.booking.CancelReason;
import com.fennelio.mytrolley.model.booking.CancellationReasonResponse;
import com.fennelio.mytrolley.model.tracking.TrackingData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * The activity itself is the click listener for its header, tracking, cancel and call views. The
 * fields below hold views looked up once in initComponent and initViews, plus the latest booking
 * that the click handlers and dialogs read.
 */
public class BookingViewDetailsActivity extends BaseActivity {

    private RecyclerView rvBookingList;
    LinearLayout orderDetailsParent;
    LinearLayout cancellationReasonParent;
    TextView tvCancellationReason,tvOrderNote;
    private LinearLayout addressParent;
    private ImageView ivBack, ivLastStatus , track_live;
    private TextView txtTitles, tvAddress1, tvAddress2, tvOrderDate, tvStatus, tvDelayError, tvDiscount, tvDeliveryCharges, tvLastStatus, tvLastStatusDesc, tvOrderBeingPickedText, tvVat;
    private Button btnTrack, btnCancelOrder;
    private ImageView ivCall;
    private SwipeRefreshLayout swipeLayout;
    RelativeLayout giftParent;
    LinearLayout llTrackingContainer;
    NestedScrollView scrollContainerMain;
    private RelativeLayout discountParent, layout_paidviawallet;
    private RoundedImageView ivResturent;
    TextView txtTotalReedemedPoints;

    private RelativeLayout deliveryParent;
    /**
     * Set to true before each details request and back to false in both callbacks. onBackPressed
     * ignores presses while it is true.
     */
    private boolean loading = false;
    /**
     * Becomes true only when setData reaches its end without throwing. After that, every response,
     * including pull-to-refresh, redraws only the tracking part, so amounts, address and the
     * product list keep their first values.
     */
    boolean IS_DATA_SET = false;
    private String bookingId;
    private BookingResponse mBookingResponse;
    /**
     * Replaced on each successful details response before any rendering step reads it.
     */
    private Booking booking;
    /**
     * Set to true only by setData, for status 2 with picker job status 2, and never set back to
     * false here. It gates the rating screen launch.
     */
    boolean isDelivered = false;

    //TRACKING
    private LinearLayout rightParent, llStatusLay;
    private RelativeLayout centerParent;
    private View statusView1, statusView2, statusView3, statusView4, separatorView;
    private LinearLayout confirmedParent, processParent, deliveryParent1, beingPickedParent;
    /**
     * Created by scheduleUserLocation and cancelled in onPause, onDestroy and on a final order
     * state. After cancel the field stays non-null, so success restarts polling only for requests
     * made with the loader.
     */
    private Timer timer;
    /**
     * Set to true by each timer tick and to false in onPause and onDestroy.
     */
    private boolean isActive = false;
    /**
     * One instance reused across updates; updateTrackingData copies the booking into it and reads
     * the status pair back from it.
     */
    private TrackingData data = new TrackingData();
    /**
     * From the ENABLE_BACK extra, true by default. When false, back opens HomeActivity in a fresh
     * task instead of returning.
     */
    private boolean enableBack = true;
    /**
     * Local step codes for the switch in updateTrackingData, not server values. BEING_PICKED is 11
     * but is drawn as the second step.
     */
    private static final int ORDER_STATUS_PLACED = 1;
    private static final int ORDER_STATUS_CONFIRMED = 2;
    private static final int ORDER_STATUS_PROCESSED = 3;
    private static final int ORDER_STATUS_READY = 4;
    private static final int ORDER_STATUS_BEING_PICKED = 11;
    /**
     * Polling period in milliseconds: 5000 means one request every 5 seconds, with the first tick
     * at delay 0.
     */
    private static final int DURATION = 5000;
    SharedPreference sharedPreference;
    private ImageView oval1, oval2, oval3, oval4, oval5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_view_details);
        // Must run before the refresh listener is set, because swipeLayout is assigned inside it.
        initComponent();
        sharedPreference = new SharedPreference(BookingViewDetailsActivity.this);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads without the loader. Because isLoading is false, success keeps the
                // current timer unless there is none.
                getBookingDetails(false);
            }
        });


        handleBack(ivBack);
        // Read once at creation; later intents do not change it.
        enableBack = getIntent().getBooleanExtra("ENABLE_BACK", true);
    }

    /**
     * The task runs on the Timer's own background thread, so each tick calls getBookingDetails off
     * the UI thread, and the request itself is enqueued asynchronously.
     */
    private void scheduleUserLocation() {
        // only one polling timer may run at a time
        if (timer != null)
            timer.cancel();
        // A fresh Timer is needed because a cancelled java.util.Timer throws IllegalStateException
        // when scheduled again.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                isActive = true;
                getBookingDetails(false);
            }
        }, 0, DURATION);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops polling so no requests are made after the activity is gone.
        isActive = false;
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. isLoading true makes success reschedule the timer, which restarts
        // the polling that onPause cancelled. Without the extra, nothing is loaded and no polling
        // starts.
        if (getIntent().hasExtra("bookingId")) {
            bookingId = getIntent().getStringExtra("bookingId");
            getBookingDetails(true);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        if (timer != null)
            timer.cancel();
    }

    /**
     * isLoading is passed to ResponseResolver and also decides, in success, whether the polling
     * timer is recreated.
     */
    private void getBookingDetails(boolean isLoading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        // Blocks the back button until this response or its failure arrives.
        loading = true;
        CommonParams commonParams = new CommonParams.Builder()
                .add("bookingId", bookingId)
                .build();
        RestClient.getApiInterface().getOrderDetails(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap())
                .enqueue(new ResponseResolver<BookingResponse>(this, isLoading, false) {
                    @Override
                    public void success(final BookingResponse bookingResponse) {
                        try {
                            swipeLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mBookingResponse = bookingResponse;
                        // Taken before either render branch so both work on the newest data.
                        booking = bookingResponse.getData().getBookings();

                        // Example: from onResume, isLoading is true, so the old timer is replaced.
                        // A timer tick passes false with a non-null timer, so a tick never spawns
                        // another timer.
                        if (timer == null || isLoading)
                            scheduleUserLocation();

                        // After the first full render, only the tracking steps and the tracking
                        // icon follow the server.
                        if (IS_DATA_SET) {
                            updateTrackingData();
                            showbutton();
                        } else {
                            setData();
                        }

                        loading = false;

                    }

                    @Override
                    public void failure(APIError error) {
                        try {
                            // On failure, booking, the screen and the timer are left as they were,
                            // so polling retries on the next tick.
                            swipeLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loading = false;
                    }
                });
    }

    /**
     * Repeated on each poll so the live-tracking icon appears as soon as the server sends a link.
     * The link is stored under "trackingLink" in SharedPreference, where the track_live click
     * reads it back.
     */
    private void showbutton() {

        if (booking.gettrackingLink() != null) {
            track_live.setVisibility(View.VISIBLE);
            sharedPreference.addkeys("trackingLink", booking.gettrackingLink());
            Log.e("test77=", sharedPreference.getkeys("trackingLink"));
            Log.e("getTotalPaidAmount=", booking.gettrackingLink());
        } else {
            track_live.setVisibility(View.GONE);

        }
    }

    @Override
    public void onBackPressed() {
        // Ignored while a details request is in flight.
        if (loading) return;

        if (enableBack) {
            // Hands the launching intent back as the result before the exit transition.
            setResult(RESULT_OK, getIntent());
            Transition.exit(this);
        } else {
            // These flags clear the existing task, so HomeActivity becomes the only screen, opened
            // with the Pickup delivery type.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("DELIVERY_TYPE", "Pickup");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        }
    }

    /**
     * The whole render sits in one try block. An exception at any step skips the rest, including
     * IS_DATA_SET = true, so the next poll calls setData again. The rating check below runs
     * outside the try.
     */
    private void setData() {
        try {
            txtTitles.setText("#" + booking.getId());
            if (booking.gettrackingLink() != null) {
                track_live.setVisibility(View.VISIBLE);
                sharedPreference.addkeys("trackingLink", booking.gettrackingLink());
                Log.e("test77=", sharedPreference.getkeys("trackingLink"));
                Log.e("getTotalPaidAmount=", booking.gettrackingLink());
            } else {
                track_live.setVisibility(View.GONE);

            }
            // getOrderLocalTime returns comma-separated parts and only the second is shown. A
            // value with no comma makes orderDate[1] throw, and the outer catch takes it.
            String[] orderDate = DateTimeUtil.getOrderLocalTime(booking.getBookingDateTime()).split(",");
            tvOrderDate.setText(orderDate[1]);
            if (!TextUtils.isEmpty(booking.getDescription())) {
                orderDetailsParent.setVisibility(View.VISIBLE);
                tvOrderNote.setText(booking.getDescription());
            } else {
                orderDetailsParent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(booking.getCancellationReason())) {
                cancellationReasonParent.setVisibility(View.VISIBLE);
                tvCancellationReason.setText(booking.getCancellationReason());
            } else {
                cancellationReasonParent.setVisibility(View.GONE);
            }


            // A new adapter and layout manager are set on each full render. Nested scrolling is
            // off because the list sits inside the scroll container.
            BookingViewDetailAdapter adapter = new BookingViewDetailAdapter(BookingViewDetailsActivity.this, booking.getProducts());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            rvBookingList.setLayoutManager(layoutManager);
            rvBookingList.setItemAnimator(new DefaultItemAnimator());
            rvBookingList.setNestedScrollingEnabled(false);
            rvBookingList.setAdapter(adapter);
            ((TextView) findViewById(R.id.tvItems)).setText(booking.getProducts().size() + " ");
            ((TextView) findViewById(R.id.tvTotalAmount))
                    .setText(CommonUtil.getFormattedPrice(this, booking.getTotalAmountWithDeliveryCharge().floatValue()));
            ((TextView) findViewById(R.id.tvAmount))
                    .setText(CommonUtil.getFormattedPrice(this, booking.getTotalAmount().floatValue()));
            // The boxed wallet amount is unboxed for the comparison; the wallet row is shown only
            // for a positive amount.
            if (booking.getWalletAmount() > 0.0f) {
                layout_paidviawallet.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_Walletamount)).setText(CommonUtil.getFormattedPrice(this, booking.getWalletAmount().floatValue()));
            } else {
                layout_paidviawallet.setVisibility(View.GONE);
            }
            // The amount shown is the paid amount minus the wallet amount. Example: paid 10 and
            // wallet 4 shows 6. When the two are equal, for example 4 and 4, the full 4 is shown
            // rather than 0. A null paid amount shows the fixed zero text.
            if (booking.getTotalPaidAmount() != null) {
                Log.e("getTotalPaidAmount=", CommonUtil.getFormattedPrice(this, booking.getTotalPaidAmount().floatValue()));
                if (booking.getTotalPaidAmount().equals(booking.getWalletAmount())) {
                    ((TextView) findViewById(R.id.tvTotalAmount1)).setText(CommonUtil.getFormattedPrice(this, booking.getTotalPaidAmount().floatValue()));
                } else {
                    ((TextView) findViewById(R.id.tvTotalAmount1)).setText(CommonUtil.getFormattedPrice(this,  booking.getTotalPaidAmount().floatValue() - booking.getWalletAmount().floatValue()));
                }
            }else {
                ((TextView) findViewById(R.id.tvTotalAmount1)).setText("0.0 LBP");
            }

            // With no delivery charge, the text keeps whatever the layout holds.
            if (booking.getDeliveryCharges() != null) {
                tvDeliveryCharges.setText(CommonUtil.getFormattedPrice(this, booking.getDeliveryCharges().floatValue()));
            }

            // The discount row is only ever shown here, never hidden.
            float discountAmount = booking.getDiscount();
            if (discountAmount > 0.0f) {
                discountParent.setVisibility(View.VISIBLE);
                tvDiscount.setText(CommonUtil.getFormattedPrice(this, discountAmount));
            }

            if (booking.getTotalRedemptionPoints() > 0.0f) {

                txtTotalReedemedPoints.setText(CommonUtil.getFormattedPoints(this, booking.getTotalRedemptionPoints()));
                giftParent.setVisibility(View.VISIBLE);

            } else {
                giftParent.setVisibility(View.GONE);
            }

            TextView tvPaymentMode = (TextView) findViewById(R.id.tvPaymentMode);
            // The payment code is compared as a string. Codes 1 to 6 each pick a label, and any
            // other value leaves the text unchanged.
            switch (String.valueOf(booking.getModeOfPaymentStatus())) {
                case "1":
                    tvPaymentMode.setText(getResources().getString(R.string.cash));
                    break;
                case "2":
                    tvPaymentMode.setText(getResources().getString(R.string.credit_card));
                    break;
                case "6":
                    tvPaymentMode.setText(getResources().getString(R.string.card));
                    break;
                case "3":
                    tvPaymentMode.setText(getResources().getString(R.string.mada));
                    break;
                case "5":
                    tvPaymentMode.setText(getResources().getString(R.string.areeba));
                    break;
                case "4":
                    tvPaymentMode.setText(getResources().getString(R.string.app_wallet));
                    break;

            }

            TextView tvDeliveryType = (TextView) findViewById(R.id.tvDeliveryType);
            // The delivery type is always shown as home delivery, whatever the booking holds.
            deliveryParent.setVisibility(View.VISIBLE);
            tvDeliveryType.setText(getResources().getString(R.string.home_delivery));
            tvAddress2.setText(booking.getAddress().getAddress());
            // A missing address type falls back to 1 (Home), and the default case also shows Home
            // for unknown types.
            int addressType = 1;
            if (booking.getAddress().getAddressType() != null)
                addressType = booking.getAddress().getAddressType();

            switch (addressType) {
                case 1:
                    tvAddress1.setText(getResources().getString(R.string.home));
                    break;
                case 2:
                    tvAddress1.setText(getResources().getString(R.string.work));
                    break;
                case 3:
                    // For type 3, an empty custom label falls back to the generic "other" string.
                    String otherText = booking.getAddress().getOtherText();
                    if (otherText.isEmpty())
                        tvAddress1.setText(getResources().getString(R.string.other));
                    else
                        tvAddress1.setText(otherText);
                    break;
                default:
                    tvAddress1.setText(getResources().getString(R.string.home));
                    break;
            }

            boolean isCancelled = false;
            int status, pickerJobStatus;
            status = booking.getStatus();
            // A missing picker job status becomes -1, which matches none of the pairs below.
            pickerJobStatus = booking.getPickerJobStatus() == null ? -1 : booking.getPickerJobStatus();

            // Final states are recognised only by exact pairs: (2,2) is delivered, and (3,16) or
            // (9,9) is cancelled. updateTrackingData instead treats (2,3) as completed.
            if (status == 2 && pickerJobStatus == 2) {
                isDelivered = true;
            } else if (status == 3 && pickerJobStatus == 16) {
                isCancelled = true;
            } else if (status == 9 && pickerJobStatus == 9) {
                isCancelled = true;
            }

            if (isDelivered) {
                btnTrack.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.GONE);
                ivCall.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getString(R.string.order_status_completed));
                tvStatus.setTextColor(getResources().getColor(R.color.lite_green));
            } else if (isCancelled) {
                btnTrack.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.GONE);
                ivCall.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(getString(R.string.order_status_cancelled));
                tvStatus.setTextColor(getResources().getColor(R.color.red));
            } else {
                tvStatus.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                tvStatus.setText(booking.getStatusType());
                tvStatus.setTextColor(getResources().getColor(R.color.red));
            }

            int bookingStatus = booking.getStatus();

            IS_DATA_SET = true;
            // The tracking step is drawn right after the first render, because later responses
            // will skip setData.
            updateTrackingData();


        } catch (Exception e) {
            e.printStackTrace();
        }
        //RATING
        if (isDelivered && booking.getRated() != null) {
            if (booking.getRated() == 0 && booking.getDriverInfo().getDriverName() != null) {
                Log.e("Branchid==", "Branchid" + booking.getId());
                Log.e("getRated==", "getRated" + booking.getRated());
                Intent f = new Intent(this, RatingActivity.class);
                f.putExtra("Branchid", booking.getId());
                f.putExtra("DriverName", booking.getDriverInfo().getDriverName());
                f.putExtra("Image", booking.getDriverInfo().getDriverImage());
                f.putExtra("Address", booking.getDriverInfo().getDriverAddress());
                startActivity(f);
            } else {
                Log.e("getRated==", "getRated" + booking.getRated());
            }

        }
    }

    //TRACKING

    private void updateTrackingData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Copies the booking into the shared TrackingData; the booking id serves as both id and
        // booking number.
        data.setId(booking.getId());
        data.setBookingDateTime(booking.getBookingDateTime());
        data.setBookingNo(booking.getId());
        data.setBookingType(booking.getBookingType());
        data.setStatus(booking.getStatus());
        // Same -1 default as setData, so a missing value matches no status pair.
        if (booking.getPickerJobStatus() == null) {
            data.setPickerJobStatus(-1);
        } else {
            data.setPickerJobStatus(booking.getPickerJobStatus());
        }


        int pickerJobStatus = data.getPickerJobStatus();
        Log.e("pickerJobstatus==", String.valueOf(pickerJobStatus));
        int status = data.getStatus();
        // Maps (status, picker job status) to a step: (1,1) means being picked, (1,3) confirmed,
        // (4,3) processed and (2,3) ready. Any other pair stays at placed.
        int myOrderStatus = ORDER_STATUS_PLACED;
        if (status == 1 && pickerJobStatus == 1) {
            myOrderStatus = ORDER_STATUS_BEING_PICKED;
        }
        if (status == 1 && pickerJobStatus == 3) {
            myOrderStatus = ORDER_STATUS_CONFIRMED;
        }

        if (status == 4 && pickerJobStatus == 3) {
            myOrderStatus = ORDER_STATUS_PROCESSED;
        }
        if (status == 2 && pickerJobStatus == 3) {
            myOrderStatus = ORDER_STATUS_READY;
        }

        // (2,3) also counts as completed, which hides the buttons and stops polling below.
        boolean isCompleted = false;
        if (status == 2 && pickerJobStatus == 3) {
            isCompleted = true;
            myOrderStatus = ORDER_STATUS_READY;
        }


        // Uses the same cancelled pairs as setData.
        boolean isCancelled = false;
        if (status == 3 && pickerJobStatus == 16) {
            isCancelled = true;
        }
        if (status == 9 && pickerJobStatus == 9) {
            isCancelled = true;
        }


        Log.e("myOrderStatus==", String.valueOf(myOrderStatus));
        // Steps fill in cumulatively, in screen order oval1, oval5, oval2, oval3, oval4. Example:
        // (4,3) is processed, which fills oval1, oval5, oval2 and oval3 and selects the first
        // three segments. The cases only fill ovals, so an oval filled earlier stays filled.
        switch (myOrderStatus) {
            case ORDER_STATUS_PLACED:
                oval1.setImageResource(R.drawable.ic_fill_radio_btn);
                beingPickedParent.setSelected(false);
                confirmedParent.setSelected(false);
                processParent.setSelected(false);
                deliveryParent1.setSelected(false);
                setStatusOnUi(false, false, false, false);
                break;
            case ORDER_STATUS_BEING_PICKED:
                oval1.setImageResource(R.drawable.ic_fill_radio_btn);
                oval5.setImageResource(R.drawable.ic_fill_radio_btn);
                beingPickedParent.setSelected(true);
                confirmedParent.setSelected(false);
                processParent.setSelected(false);
                deliveryParent1.setSelected(false);
                setStatusOnUi(true, false, false, false);
                break;
            case ORDER_STATUS_CONFIRMED:
                oval1.setImageResource(R.drawable.ic_fill_radio_btn);
                oval5.setImageResource(R.drawable.ic_fill_radio_btn);
                oval2.setImageResource(R.drawable.ic_fill_radio_btn);
                beingPickedParent.setSelected(true);
                confirmedParent.setSelected(true);
                processParent.setSelected(false);
                deliveryParent1.setSelected(false);
                setStatusOnUi(true, true, false, false);

                break;
            case ORDER_STATUS_PROCESSED:
                oval1.setImageResource(R.drawable.ic_fill_radio_btn);
                oval5.setImageResource(R.drawable.ic_fill_radio_btn);
                oval2.setImageResource(R.drawable.ic_fill_radio_btn);
                oval3.setImageResource(R.drawable.ic_fill_radio_btn);
                beingPickedParent.setSelected(true);
                confirmedParent.setSelected(true);
                processParent.setSelected(true);
                deliveryParent1.setSelected(false);
                setStatusOnUi(true, true, true, false);

                break;
            case ORDER_STATUS_READY:
                oval1.setImageResource(R.drawable.ic_fill_radio_btn);
                oval5.setImageResource(R.drawable.ic_fill_radio_btn);
                oval2.setImageResource(R.drawable.ic_fill_radio_btn);
                oval3.setImageResource(R.drawable.ic_fill_radio_btn);
                oval4.setImageResource(R.drawable.ic_fill_radio_btn);
                beingPickedParent.setSelected(true);
                confirmedParent.setSelected(true);
                processParent.setSelected(true);
                deliveryParent1.setSelected(true);
                setStatusOnUi(true, true, true, true);

                break;
            default:
                oval1.setImageResource(R.drawable.ic_oval_next);
                beingPickedParent.setSelected(false);
                confirmedParent.setSelected(false);
                processParent.setSelected(false);
                deliveryParent1.setSelected(false);
                setStatusOnUi(false, false, false, false);
                break;
        }

        // A completed or cancelled order stops polling and can no longer be cancelled. The timer
        // cannot be null here because success schedules it before this method runs.
        if (isCompleted) {
            btnTrack.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
            timer.cancel();
        } else if (isCancelled) {
            btnTrack.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
            timer.cancel();
            oval4.setImageResource(R.drawable.ic_fill_radio_btn);
            beingPickedParent.setSelected(false);
            confirmedParent.setSelected(false);
            processParent.setSelected(false);
            deliveryParent1.setSelected(true);
            tvLastStatus.setText(R.string.order_cancelled);
            statusView1.setSelected(true);
            statusView4.setSelected(true);
            statusView2.setSelected(true);
            statusView3.setSelected(true);

        }
    }





    private final void focusOnView() {
        // Posted so the scroll happens after layout, when getTop of the tracking container is
        // valid.
        scrollContainerMain.post(new Runnable() {
            @Override
            public void run() {
                scrollContainerMain.scrollTo(0, llTrackingContainer.getTop());
            }
        });
    }


    /**
     * The arguments map to statusView1, statusView4, statusView2 and statusView3, in that order,
     * which is the visual order of the segments.
     */
    private void setStatusOnUi(boolean first, boolean second, boolean third, boolean last) {
        statusView1.setSelected(first);
        statusView4.setSelected(second);
        statusView2.setSelected(third);
        statusView3.setSelected(last);

    }


    /**
     * Submitting requires a non-empty trimmed comment first, then a non-zero rating. Only when
     * both pass does it call rateOrder, which dismisses the dialog on success.
     */
    private void showRatingPopup() {

        final Dialog popupAlert = new Dialog(this);
        popupAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupAlert.setCancelable(true);
        popupAlert.setContentView(R.layout.layout_rating);
        popupAlert.getWindow().setGravity(Gravity.CENTER);
        popupAlert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final RatingBar ratingBar = (RatingBar) popupAlert.findViewById(R.id.ratingBar);
        final EditText etComment = (EditText) popupAlert.findViewById(R.id.etComment);
        final TextView tvError = (TextView) popupAlert.findViewById(R.id.tvError);
        Button btnRate = (Button) popupAlert.findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = etComment.getText().toString().trim();
                if (comment.isEmpty()) {
                    etComment.setError(getResources().getString(R.string.required_field));
                } else {
                    float rating = ratingBar.getRating();
                    if (rating == 0f) {
                        tvError.setText(getResources().getString(R.string.error_rating_cant_be_zero));
                    } else {
                        tvError.setText("");
                        rateOrder(rating, comment, popupAlert);
                    }
                }

            }
        });

        TextView tvDriverName = popupAlert.findViewById(R.id.tvDriverName);
        TextView tvDeliveryDesc = popupAlert.findViewById(R.id.tvDeliveredOn);
        // The driver name is shown only when the status type equals "Delivery", ignoring case.
        if (booking.getStatusType().equalsIgnoreCase("Delivery")) {
            tvDriverName.setVisibility(View.VISIBLE);
            tvDriverName.setText(mBookingResponse.getData().getDriverName());
        } else {
            tvDriverName.setVisibility(View.GONE);
        }

        // The completion time comes from the response's UTC completed datetime, converted by
        // DateTimeUtil.
        String deliveryDesc = getResources().getString(R.string.delivered_on) + " " + DateTimeUtil.getDeliveryLocalTime(mBookingResponse.getData().getCompletedDatetimeUtc());
        Log.e("showRatingPopup: ", DateTimeUtil.getDeliveryLocalTime(mBookingResponse.getData().getCompletedDatetimeUtc()));
        tvDeliveryDesc.setText(deliveryDesc);

        popupAlert.show();
    }

    /**
     * The comment is added only when it is non-empty. On success the dialog closes and details
     * reload with the loader, which also restarts polling. A failure leaves the dialog open.
     */
    private void rateOrder(float rating, String comment, Dialog popupAlert) {

        CommonParams.Builder builder = new CommonParams.Builder()
                .add("bookingId", booking.getId())
                .add("rating", rating);

        if (!comment.isEmpty())
            builder.add("comment", comment);
        CommonParams commonParams = builder.build();

        RestClient.getApiInterface()
                .rateOrder(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                    @Override
                    public void success(final CommonResponse commonResponse) {
                        if (popupAlert != null)
                            popupAlert.dismiss();

                        getBookingDetails(true);
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }


    /**
     * Finds the main views and registers the click targets. It then calls initViews before
     * setDimens, because setDimens reads rightParent and centerParent.
     */
    private void initComponent() {
        llTrackingContainer = (LinearLayout) findViewById(R.id.llTrackingContainer);
        scrollContainerMain = (NestedScrollView) findViewById(R.id.scrollContainerMain);
        track_live = (ImageView) findViewById(R.id.track_live);
        rvBookingList = (RecyclerView) findViewById(R.id.rvBookingList);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        txtTitles = (TextView) findViewById(R.id.txtTitles);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        addressParent = (LinearLayout) findViewById(R.id.addressParent);
        tvAddress1 = (TextView) findViewById(R.id.tvAddress1);
        tvAddress2 = (TextView) findViewById(R.id.tvAddress2);
        tvOrderDate = (TextView) findViewById(R.id.tvOrderDate);
        btnTrack = (Button) findViewById(R.id.btnTrack);
        btnCancelOrder = (Button) findViewById(R.id.btnCancelOrder);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        discountParent = findViewById(R.id.discountParent);
        deliveryParent = findViewById(R.id.deliveryParent);
        layout_paidviawallet = findViewById(R.id.layout_paidviawallet);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvDeliveryCharges = findViewById(R.id.tvDeliveryCharges);
        tvVat = findViewById(R.id.tvVat);
        ivResturent = findViewById(R.id.ivResturent);
        orderDetailsParent = (LinearLayout) findViewById(R.id.orderDetailsParent);
        cancellationReasonParent = (LinearLayout) findViewById(R.id.cancellationReasonLay);
        tvOrderNote = (TextView) findViewById(R.id.tvOrderNote);
        tvCancellationReason = (TextView) findViewById(R.id.tvCancellationReason);
        llStatusLay = (LinearLayout) findViewById(R.id.llStatusLay);
        giftParent = (RelativeLayout) findViewById(R.id.giftParent);
        txtTotalReedemedPoints = (TextView) findViewById(R.id.txtTotalReedemedPoints);
        // This checks the app-wide default night mode, not the current configuration, so the white
        // back icon is used only when MODE_NIGHT_YES is set explicitly.
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        if (currentNightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
        }
        // The activity itself handles clicks through onClick below.
        ivBack.setOnClickListener(this);
        track_live.setOnClickListener(this);
        btnTrack.setOnClickListener(this);
        btnCancelOrder.setOnClickListener(this);
        ivCall.setOnClickListener(this);

        initViews();

        setDimens();

    }


    private void initViews() {
        rightParent = (LinearLayout) findViewById(R.id.rightParent);
        centerParent = (RelativeLayout) findViewById(R.id.centerParent);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        statusView1 = (View) findViewById(R.id.statusView1);
        statusView4 = (View) findViewById(R.id.statusView4);
        statusView2 = (View) findViewById(R.id.statusView2);
        statusView3 = (View) findViewById(R.id.statusView3);
        oval1 = findViewById(R.id.oval1);
        oval5 = findViewById(R.id.oval5);
        oval2 = findViewById(R.id.oval2);
        oval3 = findViewById(R.id.oval3);
        oval4 = findViewById(R.id.oval4);
        confirmedParent = findViewById(R.id.confirmedParent);
        beingPickedParent = findViewById(R.id.beingPickedParent);
        processParent = findViewById(R.id.processParent);
        deliveryParent1 = findViewById(R.id.deliveryParent1);
        ivLastStatus = (ImageView) findViewById(R.id.ivLastStatus);
        tvLastStatus = (TextView) findViewById(R.id.tvLastStatus);
        tvLastStatusDesc = (TextView) findViewById(R.id.tvLastStatusDesc);
    }

    /**
     * Posted so it runs after the layout pass, when rightParent has a real height. centerParent
     * then gets that height and the full width.
     */
    private void setDimens() {
        rightParent.post(new Runnable() {
            @Override
            public void run() {
                int rightParentHeight = rightParent.getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, rightParentHeight);
                centerParent.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base activity's handler runs first for every click.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnCancelOrder:
                cancelDialog();
                break;
            case R.id.ivCall:
                CommonUtil.call(this, "0123456789");
                break;
            case R.id.btnTrack:
                Intent track = new Intent(this, TrackOrderActivity.class);
                // TrackOrderActivity receives only the booking id.
                track.putExtra("bookingId", booking.getId());
                startActivity(track);
                break;
            case R.id.track_live:
                // TrackLiveActivity receives only the booking id; the tracking link itself sits in
                // SharedPreference under "trackingLink".
                Log.e("trackingLink55==", sharedPreference.getkeys("trackingLink"));

                Intent intent = new Intent(this, TrackLiveActivity.class);
                intent.putExtra("bookingId", booking.getId());
                startActivity(intent);
                break;

        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back. Yes starts fetching the
     * reasons and closes this dialog, and the reasons dialog opens only when that response
     * arrives.
     */
    private void cancelDialog() {
        Dialog dialoCancel = new Dialog(this);
        dialoCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoCancel.setCancelable(false);
        dialoCancel.setContentView(R.layout.dialog_order_cancel);
        TextView txtOrder = (TextView) dialoCancel.findViewById(R.id.txtOrder);
        // The heading string is followed directly by the booking id and a question mark.
        txtOrder.setText(getResources().getString(R.string.order_cancle_heading) + booking.getId() + "?");

        Button btnYes = (Button) dialoCancel.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialoCancel.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getCancellationReasonsAndShowDialog();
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
     * The first reason is preselected, so submitting normally finds a choice. An empty list makes
     * get(0) throw before the dialog is shown.
     */
    private void cancelFeedbackDialog(List<CancelReason> cancelReason) {
        Dialog dialoCancelconfermation = new Dialog(this);
        dialoCancelconfermation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialoCancelconfermation.setCancelable(true);
        dialoCancelconfermation.setContentView(R.layout.dialog_cancel_confermation);

        RecyclerView rv_reasons = dialoCancelconfermation.findViewById(R.id.rvReasons);
        cancelReason.get(0).setSelected(true);


        CancellationReasonsAdapter adapter = new CancellationReasonsAdapter(this, cancelReason);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_reasons.setLayoutManager(layoutManager);
        rv_reasons.setNestedScrollingEnabled(false);
        rv_reasons.setAdapter(adapter);
        Button btnDontCanclae = (Button) dialoCancelconfermation.findViewById(R.id.btnDontCancale);
        Button btnCancelOrder = (Button) dialoCancelconfermation.findViewById(R.id.btnCancelOrder);
        btnDontCanclae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialoCancelconfermation.dismiss();
            }
        });
        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first selected reason's description. If none is selected, the field
                // keeps its previous value, which is null before any choice.
                for (int i = 0; i < cancelReason.size(); i++) {
                    if (cancelReason.get(i).isSelected()) {
                        reason = cancelReason.get(i).getDescription();
                        break;
                    }
                }
                // The dialog stays open until the cancel request succeeds.
                callCancelOrder(dialoCancelconfermation, reason);
            }
        });


        dialoCancelconfermation.show();
    }

    /**
     * Success opens the reasons dialog with the server's list; a failure does nothing further.
     */
    private void getCancellationReasonsAndShowDialog() {
        RestClient.getApiInterface().getCancellationReasons(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage())
                .enqueue(new ResponseResolver<CancellationReasonResponse>(BookingViewDetailsActivity.this, true, true) {
                    @Override
                    public void success(final CancellationReasonResponse reasonResponse) {
                        cancelFeedbackDialog(reasonResponse.getData().getCancellationReasonData());
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });

    }

    /**
     * Holds the last chosen reason description; it is written by the reasons dialog and passed to
     * callCancelOrder.
     */
    private String reason;

    /**
     * On success the dialog closes and the details reload with the loader. That restarts polling
     * and then shows the cancelled state once the server reports (3,16) or (9,9). A failure leaves
     * the dialog open.
     */
    private void callCancelOrder(Dialog dialog, String reason) {

        CommonParams commonParams = new CommonParams.Builder()
                .add("bookingId", booking.getId())
                .add("cancellationReason", reason)
                .build();
        Call<CommonResponse> call = RestClient.getApiInterface().cancelOrder(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap());

        call.enqueue(new ResponseResolver<CommonResponse>(BookingViewDetailsActivity.this, true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                if (dialog != null)
                    dialog.dismiss();
                getBookingDetails(true);
            }

            @Override
            public void failure(APIError error) {
            }
        });

    }

}
