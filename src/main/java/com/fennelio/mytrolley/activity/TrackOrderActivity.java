/*
 * Shows the progress of one order, identified by the "bookingId" intent extra, and lets the user
 * open a map or a support chat from it. onCreate picks the night mode, binds the views and
 * requests the tracking status, and swipe-to-refresh repeats that request. Each successful
 * response is stored in data and, while the screen is still alive, setData maps its two status
 * codes onto a placed, processed or ready stage and paints the step indicators and the action
 * button. The isActive flag, cleared in onDestroy, stops late responses from updating a destroyed
 * screen.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.iwgang.countdownview.CountdownView;

import com.freshchat.consumer.sdk.Freshchat;
import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.tracking.TrackOrderResponse;
import com.fennelio.mytrolley.model.tracking.TrackingData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * UI screen for showing tracking details of an order
 */
public class TrackOrderActivity extends BaseActivity {

    /**
     * Stage values that setData uses to choose which indicators are highlighted; any status pair
     * that no check matches falls back to ORDER_STATUS_PLACED.
     */
    private static final int ORDER_STATUS_PLACED = 1;
    private static final int ORDER_STATUS_CONFIRMED = 2;
    private static final int ORDER_STATUS_PROCESSED = 3;
    private static final int ORDER_STATUS_READY = 4;
    private SwipeRefreshLayout swipeLayout;
    private View statusView1, statusView2, statusView3, separatorView;
    private ImageView oval1, oval2, oval3, oval4;
    private LinearLayout countdownParent, rightParent, confirmedParent, processParent, deliveryParent;
    private RelativeLayout centerParent;
    private Button btnTrack;
    private ImageView ivLastStatus;
    private TextView tvLastStatus, tvLastStatusDesc,tvDelayError;
    private String bookingId;
    private Timer timer;
    /**
     * Period in milliseconds for the timer started by scheduleUserLocation, which is ten seconds.
     */
    private static final int DURATION = 10000;
    /**
     * Last tracking payload received; it stays null until the first successful response, and
     * onClick checks for that before using it.
     */
    private TrackingData data;
    private CountdownView mCvCountdownView,mCvHrCountDown;
    /**
     * Set to false in onDestroy so that a response arriving afterwards skips setData.
     */
    private boolean isActive = true;
    /**
     * When false, back navigation restarts the home screen instead of returning to the previous
     * screen.
     */
    private boolean enableBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default night mode is applied before setContentView so the layout is inflated with
        // the matching theme.
        if(MyApplication.getApplication().isNightModeEnabled()){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.ramscreen13);
        initViews();
        setDimens();
        // Without this extra, bookingId stays null for every request made later.
        if (getIntent().hasExtra("bookingId")) {
            bookingId = getIntent().getStringExtra("bookingId");
            getTrackingDetails(true);
        }

        if (getIntent().hasExtra("ENABLE_BACK")) {
            enableBack = getIntent().getBooleanExtra("ENABLE_BACK", true);
        }

        // Listener to handle Swipe to Refresh for the user
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTrackingDetails(false);
            }
        });
        // This request runs even when the bookingId branch above has already sent one, and it
        // passes false for the progress flag.
        getTrackingDetails(false);
    }

    /**
     * Call order tracking details API
     */
    private void getTrackingDetails(boolean isProgressNeed) {
        // Sends the booking id together with the stored access token and the current language; the
        // flag is passed to ResponseResolver along with this activity.
        CommonParams commonParams = new CommonParams.Builder()
                .add("bookingId", bookingId)
                .build();
        Call<TrackOrderResponse> call = RestClient.getApiInterface().getTrackingStatus(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap());
        call.enqueue(new ResponseResolver<TrackOrderResponse>(this, isProgressNeed, true) {
            @Override
            public void success(TrackOrderResponse trackOrderResponse) {
                try {
                    // Stops the swipe spinner whether the request came from a pull or from
                    // onCreate; any exception is caught and printed so the data update below still
                    // runs.
                    swipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Replaces the previous payload, so onClick always acts on the most recent status.
                data = trackOrderResponse.getData().getTrackOrderData();

                if (isActive)
                    setData();

            }

            @Override
            public void failure(APIError error) {
                // On failure only the spinner is stopped; data and the views keep their previous
                // state.
                try {
                    swipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Method to schedule a periodic timer task
     */
    private void scheduleUserLocation() {

        // Each call creates a new Timer whose task runs at once and then every DURATION
        // milliseconds; onDestroy cancels only the last timer assigned.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0, DURATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so any pending success callback stops updating views.
        isActive = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    private void setData() {

        ((TextView) findViewById(R.id.tvOrderNumber)).setText(data.getBookingNo());
        long startTime = DateTimeUtil.getMilliseconds(data.getBookingDateTime());
        long inMs = DateTimeUtil.getCurrentMilliseconds() - startTime;
        // Long.parseLong throws NumberFormatException on a non-numeric estimate, which aborts
        // setData after the order number is set but before any status indicator changes.
        long estiTimeInMs = Long.parseLong(data.getRestaurant().getEstimateDeliveryTime()) * 60 * 1000;


        // Each pair of codes checked below uses a different tookan value, so at most one check
        // matches. For example, tookan 2 with booking 2 gives ORDER_STATUS_READY, while tookan 2
        // with booking 4 matches nothing and stays ORDER_STATUS_PLACED.
        int tookanStatus = data.getTookanJobStatus();
        int bookingStatus = data.getStatus();
        int orderStatus = ORDER_STATUS_PLACED;
        if (tookanStatus == 6 && bookingStatus == 16) {
            orderStatus = ORDER_STATUS_PROCESSED;
        }
        if (tookanStatus == 7 && bookingStatus == 1) {
            orderStatus = ORDER_STATUS_PROCESSED;
        }
        if (tookanStatus == 4 && bookingStatus == 4) {
            orderStatus = ORDER_STATUS_READY;
        }
        if (tookanStatus == 2 && bookingStatus == 2) {
            orderStatus = ORDER_STATUS_READY;
        }

        // The same pair that yields READY also marks the order as accepted, and that flag later
        // hides the action button.
        boolean orderAccepted = (tookanStatus == 2 && bookingStatus == 2);

        // Each branch sets the dot images and the selected state of the three step groups and the
        // three status views. In the placed branch only oval1 changes, so the other dots keep the
        // image they had from the layout or from an earlier refresh.
        switch (orderStatus) {
            case ORDER_STATUS_PROCESSED:
                oval1.setImageResource(R.drawable.s13reddot1);
                oval2.setImageResource(R.drawable.s13reddot1);
                oval3.setImageResource(R.drawable.ic_oval_next);
                confirmedParent.setSelected(true);
                processParent.setSelected(true);
                deliveryParent.setSelected(false);
                setStatusOnUi(true, true, false);
                break;
            case ORDER_STATUS_READY:
                oval1.setImageResource(R.drawable.s13reddot1);
                oval2.setImageResource(R.drawable.s13reddot1);
                oval3.setImageResource(R.drawable.s13reddot1);
                oval4.setImageResource(R.drawable.s13reddot1);
                confirmedParent.setSelected(true);
                processParent.setSelected(true);
                deliveryParent.setSelected(true);
                setStatusOnUi(true, true, true);
                break;
            case ORDER_STATUS_PLACED:
            default:
                oval1.setImageResource(R.drawable.ic_oval_next);
                confirmedParent.setSelected(false);
                processParent.setSelected(false);
                deliveryParent.setSelected(false);
                setStatusOnUi(false, false, false);
                break;
        }

        // The match ignores case; any other booking type, including pickup, takes the else branch.
        if (data.getBookingType().equalsIgnoreCase("Delivery")) {
            btnTrack.setText(getResources().getString(R.string.track_order));
            ivLastStatus.setImageResource(R.drawable.selector_order_delivery);
            tvLastStatus.setText(getResources().getString(R.string.ready_for_delivery));
            tvLastStatusDesc.setText(getResources().getString(R.string.order_ready_for_delivery));
            // For delivery orders the button appears only at the ready stage; for other booking
            // types its visibility is not changed here.
            if (orderStatus == ORDER_STATUS_READY)
                btnTrack.setVisibility(View.VISIBLE);
            else
                btnTrack.setVisibility(View.GONE);
        } else {
            btnTrack.setText(getResources().getString(R.string.need_help));
            ivLastStatus.setImageResource(R.drawable.selector_order_pickup);
            tvLastStatus.setText(getResources().getString(R.string.ready_to_pickup));
            tvLastStatusDesc.setText(getResources().getString(R.string.order_ready_for_pickup));
        }
        // This runs after the visibility choice above and overrides it. With tookan 2 and booking
        // 2 a delivery order is READY, but the button still ends up hidden.
        if (orderAccepted) {
            btnTrack.setVisibility(View.GONE);
        }
    }

    /**
     * The three flags map in order to statusView1, statusView2 and statusView3.
     */
    private void setStatusOnUi(boolean b, boolean b2, boolean b3) {
        statusView1.setSelected(b);
        statusView2.setSelected(b2);
        statusView3.setSelected(b3);
    }

    private void initViews() {
        rightParent = findViewById(R.id.rightParent);
        centerParent = findViewById(R.id.centerParent);
        swipeLayout = findViewById(R.id.swipeLayout);
        statusView1 = findViewById(R.id.statusView1);
        statusView2 = findViewById(R.id.statusView2);
        statusView3 = findViewById(R.id.statusView3);

        oval1 = findViewById(R.id.oval1);
        oval2 = findViewById(R.id.oval2);
        oval3 = findViewById(R.id.oval3);
        oval4 = findViewById(R.id.oval4);
        confirmedParent = findViewById(R.id.confirmedParent);
        processParent = findViewById(R.id.processParent);
        deliveryParent = findViewById(R.id.deliveryParent);

        btnTrack = findViewById(R.id.btnTrack);
        // Clicks on this button go to this activity and are handled in onClick by view id.
        btnTrack.setOnClickListener(this);
        ivLastStatus = findViewById(R.id.ivLastStatus);
        tvLastStatus = findViewById(R.id.tvLastStatus);
        tvLastStatusDesc = findViewById(R.id.tvLastStatusDesc);
        countdownParent = findViewById(R.id.countdownParent);
        separatorView = findViewById(R.id.separatorView);
        mCvCountdownView = findViewById(R.id.countDown);
        mCvHrCountDown = findViewById(R.id.hrCountDown);
        tvDelayError = findViewById(R.id.tvDelayError);
    }

    private void setDimens() {
        // The code is posted so it runs after layout, when rightParent has a measured height.
        // centerParent is then fixed to that height at full width, using LinearLayout.LayoutParams
        // to match a LinearLayout parent.
        rightParent.post(new Runnable() {
            @Override
            public void run() {
                int h = rightParent.getHeight();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
                centerParent.setLayoutParams(params);
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgClose:
            case R.id.btnClose:
                onBackPressed();
                break;
            case R.id.btnTrack:
                // Ignores taps made before the first successful response.
                if (data == null)
                    return;
                if (data.getBookingType().equalsIgnoreCase("Delivery")) {
                    // The map screen receives both the booking id and the booking number, and this
                    // activity stays in the back stack.
                    Bundle bundle = new Bundle();
                    bundle.putString("bookingId", bookingId);
                    bundle.putString("bookingNo", data.getBookingNo());
                    Transition.transitNoKill(this, TrackOrderMapViewActivity.class, bundle);
                } else {
                    // Orders that are not deliveries open the support chat instead.
                    Freshchat.showConversations(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When back is disabled, the home screen is started as the root of a cleared task with the
        // pickup delivery type. super.onBackPressed still runs afterwards and closes this screen.
        if(!enableBack) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("DELIVERY_TYPE","Pickup");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
        super.onBackPressed();

    }

}
