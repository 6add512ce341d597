/*
 * Lets the user choose between home delivery and pickup, and shows a horizontal strip of
 * promotional banners fetched for the device's position. Location arrives through onLocationUpdate
 * from the base class. The first fix starts one banner request and later fixes are ignored. Every
 * delivery or pickup control ends in moveToHomeScreen, which passes the choice to HomeActivity
 * both as an intent extra and in the shared CommonData field, then closes this screen. A separate
 * arrow shows or hides the button row with slide animations, and isUp tracks which state the row
 * is in.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.BannersAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.model.getBanners.BannerData;
import com.fennelio.mytrolley.model.getBanners.GetBannersResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.StartSnapHelper;
import com.fennelio.mytrolley.util.Transition;

import java.util.List;

public class ChooseDeliveryTypeActivity extends LocationBaseActivity implements View.OnClickListener {
    private LinearLayout deliveryParent, pickupParent;
    private TextView tvDelivery, tvPickup;
    private RecyclerView rvBanners;
    /**
     * Guards the banner request so it runs once per activity instance, even if the location
     * callback fires more than once.
     */
    private boolean isFirstTime = true;
    /**
     * Page size for the banner request. Together with skip it forms the offset sent as skip*limit,
     * which is 0 for the first and only page requested here.
     */
    private final int limit = 100;
    private int skip = 0;
    private CardView defaultBanner;
    private Button btnpickup, btnhome;
    private ImageView img_downa;
    private LinearLayout ll_btn;
    private TextView tvWelcomText;
    RelativeLayout mainLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ramscreen2);
        initViews();
    }

    @Override
    public void onLocationUpdate(Location location) {
        // The flag is cleared before the request starts, so a second fix that arrives while the
        // first request is in flight does not start another one.
        if(isFirstTime) {
            isFirstTime = false;
            getAllBanners(location);
        }
    }

    @Override
    public LocationConfig setLocationConfig() {
        // Asks the base class for a single location fix rather than continuous updates.
        return new LocationConfig().setRepeated(false);
    }

    private void initViews() {
        deliveryParent = findViewById(R.id.deliveryParent);
        pickupParent = findViewById(R.id.pickupParent);
        tvDelivery = findViewById(R.id.tvDelivery);
        tvPickup = findViewById(R.id.tvPickup);
        rvBanners = findViewById(R.id.rvBanners);
        defaultBanner = findViewById(R.id.defaultBanner);
        btnpickup=findViewById(R.id.btnpickup);
        btnhome=findViewById(R.id.btnhome);
        img_downa=findViewById(R.id.img_downa);
        ll_btn=findViewById(R.id.ll_btn);
        tvWelcomText = findViewById(R.id.welcom_text);

        mainLay = findViewById(R.id.main_layout);
        // Each listener routes to onClick below. The root layout is registered too, so taps on it
        // still reach the base class handler through super.onClick.
        mainLay.setOnClickListener(this);
        deliveryParent.setOnClickListener(this);
        pickupParent.setOnClickListener(this);
        btnpickup.setOnClickListener(this);
        btnhome.setOnClickListener(this);
        img_downa.setOnClickListener(this);

        // The button row starts out shown, so the first tap on the arrow slides it down.
        isUp=true;
    }


    @Override
    public void onClick(View v) {
        // Forwarded first so the base class sees every click, including ones this switch does not
        // handle.
        super.onClick(v);
         switch (v.getId()){

             case R.id.deliveryParent:
                 // Highlights the tapped card in red and greys the other one before leaving the
                 // screen. The pickup case mirrors this.
                 tvDelivery.setTextColor(ContextCompat.getColor(this,R.color.red));
                 tvPickup.setTextColor(ContextCompat.getColor(this,R.color.gray));
                 deliveryParent.setBackgroundResource(R.drawable.back_card_view_onclick);
                 pickupParent.setBackgroundResource(R.drawable.back_card_view_offclick);
                 moveToHomeScreen("Delivery");
                 break;
             case R.id.pickupParent:
                 tvDelivery.setTextColor(ContextCompat.getColor(this,R.color.gray));
                 tvPickup.setTextColor(ContextCompat.getColor(this,R.color.red));
                 deliveryParent.setBackgroundResource(R.drawable.back_card_view_offclick);
                 pickupParent.setBackgroundResource(R.drawable.back_card_view_onclick);
                 moveToHomeScreen("Pickup");
                 break;
             // The plain buttons give the same choice as the cards, but without the highlight
             // change.
             case R.id.btnpickup:
                 moveToHomeScreen("Pickup");
                 break;
             case R.id.btnhome:
                 moveToHomeScreen("Delivery");
                 break;
             case R.id.img_downa:
                 // isUp true means the row is currently shown. The flag is flipped after the
                 // animation starts, so the next tap reverses it.
                 if (isUp){
                     slideDown(ll_btn);
                 }else {
                     slideUp(ll_btn);
                 }
                 isUp=!isUp;
         }
    }

    /**
     * Tracks whether ll_btn is shown. It is set in initViews and flipped on each arrow tap.
     */
    boolean isUp;

    public void slideUp(View view) {
        // The view is made visible before animating so the slide, from one view-height below back
        // to its place, is drawn. With fill-after the view stays at the end position.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                view.getHeight(),  // fromYDelta
                0);                // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Moves the view down by its own height. The view is made INVISIBLE, so once the animation
     * ends it is neither drawn nor clickable.
     */
    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                0,                 // fromYDelta
                view.getHeight()); // toYDelta
        animate.setDuration(500);
        // Without fill-after the translation is dropped when the animation ends, so the view keeps
        // its layout position and a later slideUp measures its offset from there.
        animate.setFillAfter(false);
        view.startAnimation(animate);
        view.setVisibility(View.INVISIBLE);
    }


    private void moveToHomeScreen(String deliverViewSetting) {
        Intent intent = new Intent(this, HomeActivity.class);
        // HomeActivity receives the choice as either "Delivery" or "Pickup".
        intent.putExtra("DELIVERY_TYPE", deliverViewSetting);
        if (getIntent().hasExtra("bundle")) {
            // When this screen was opened with a "bundle" extra, all of its incoming extras are
            // forwarded as one Bundle under that same key, not just that single value.
            intent.putExtra("bundle", getIntent().getExtras());
        }
        // The choice is also stored in the shared CommonData field, so other screens can read it
        // without the intent.
        CommonData.deliverViewSetting = deliverViewSetting;
        Transition.transitForResult(this, intent, 0);
        // Finishing here removes this screen from the back stack, so pressing back from
        // HomeActivity does not return to it.
        finish();
    }

    /**
     * Sends the fix's coordinates with the paging values and, on success, builds the horizontal
     * banner list from the response.
     */
    private void getAllBanners(Location location) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("latitude",location.getLatitude())
                .add("longitude",location.getLongitude())
                .add("limit",limit)
                .add("skip",skip*limit)
                .build();
        RestClient.getApiInterface().getBanners(commonParams.getMap())
                .enqueue(new ResponseResolver<GetBannersResponse>(this, true, false) {
                    @Override
                    public void success(GetBannersResponse response) {
                        List<BannerData> bannersList = response.getData().getBannerData();
                        BannersAdapter bannersAdapter = new BannersAdapter
                                (ChooseDeliveryTypeActivity.this, bannersList);
                        LinearLayoutManager layoutManager = new LinearLayoutManager
                                (ChooseDeliveryTypeActivity.this,
                                        LinearLayoutManager.HORIZONTAL, false);
                        rvBanners.setLayoutManager(layoutManager);
                        rvBanners.setItemAnimator(new DefaultItemAnimator());
                        rvBanners.setAdapter(bannersAdapter);
                        // Removes any fling listener on the list before the snap helper is
                        // attached to it.
                        rvBanners.setOnFlingListener(null);
                        new StartSnapHelper().attachToRecyclerView(rvBanners);
                        // A placeholder card is shown instead when the response has no banners,
                        // that is, a null list or one of size 0. Otherwise the placeholder is
                        // hidden.
                        if(bannersList == null || bannersList.size() == 0)defaultBanner.setVisibility(View.VISIBLE);
                        else defaultBanner.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }
}
