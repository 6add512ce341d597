/*
 * Shows one restaurant's detail screen, fetched by the id passed in the launching Intent, and
 * routes the user from it to the online menu, reviews, maps, sharing and branch timings. onCreate
 * wires the views and sends the detail request. Its success callback fills restaurantData and the
 * branch list, then calls setDataOnUI, generateShareLink and handleBottomSheetBranches in that
 * order, because each reads what the earlier steps stored. Most click handlers read that shared
 * state, and several return early while restaurantData is still null. The delivery type from
 * CommonData runs through almost every method: in "Delivery" mode the first branch's status,
 * address, phone and location replace the restaurant's own, and in "Pickup" mode the user picks a
 * branch from a bottom sheet.
 */
package com.fennelio.mytrolley.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.RestaurantsAvailabilityAdapter;
import com.fennelio.mytrolley.adapter.RestaurantsBranchAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.branchTimings.BranchData;
import com.fennelio.mytrolley.model.branchTimings.BranchDataResponse;
import com.fennelio.mytrolley.model.restronDetails.Data;
import com.fennelio.mytrolley.model.restronDetails.RestaurantBranch;
import com.fennelio.mytrolley.model.restronDetails.RestaurantData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CategoryItemDetailActivity.class.getName();
    private static final int CORNER = 15, MARGIN = 2;
    /**
     * Holds the raw id from the Intent extra; onCreate copies it into restaurantsId, which the
     * menu bundles send on.
     */
    String restId;
    private String phoneNo;
    private RestaurantsBranchAdapter mAdapter;
    private ImageView ivBack, ivRestronLogo, ivCash, ivCard, ivwallet, ivShare, ivRestronImage;
    private Button btnViewOnlineMenul;
    private TextView txtReviews, txtRatting, txtDescription, txtRestronName,
            txtPrice, txtTime, txtDeleverPrice, txtRestronAddress, txtDirection;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior behavior;
    private String restaurantsId;
    private RecyclerView rvAvailability;
    /**
     * Stays null until the details request succeeds, so handlers that check it ignore taps made
     * before then.
     */
    private RestaurantData restaurantData;
    /**
     * Descriptions longer than this many characters are shortened on screen; the full text stays
     * in desc.
     */
    private static final int maxlength = 20;
    /**
     * Full description shown by showAdonDialog; it stays empty until the details arrive.
     */
    private String desc = "";
    /**
     * Filled only by the details success callback. Index 0 serves as the default branch in
     * delivery mode.
     */
    private List<RestaurantBranch> mResturentBranchList = new ArrayList<>();
    /**
     * Stays empty unless generateShareLink finds at least one branch, so sharing before that sends
     * empty text.
     */
    private String shareLink = "";
    /**
     * Percentage of the screen width allowed for the restaurant name.
     */
    private static final int MAX_WIDTH_SUPPORT = 70;
    /**
     * Request code passed when starting the online menu screen for a result.
     */
    private static final int GO_VIEW_ONLINE_MENU = 72;
    private TextView txtCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The night mode is chosen before setContentView so the layout inflates in the matching
        // theme.
        if (MyApplication.getApplication().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.ramscreen6);
        initComponent();
        // A missing extra gives null, and the details request is still sent without an id.
        restId = getIntent().getStringExtra("home_restron_key");
        restaurantsId = restId;
        Log.d(TAG, restId + "");
        getRestronDetails(restId);
        // For a 1080 px wide screen this gives 70 * 1080 / 100 = 756 px as the name's maximum
        // width.
        final int maxLengthSupported = (MAX_WIDTH_SUPPORT * getResources().getDisplayMetrics().widthPixels) / 100;
        txtRestronName.setMaxWidth(maxLengthSupported);
        handleBack(ivBack);
    }

    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        btnViewOnlineMenul = findViewById(R.id.btn_viewOnlineMenu);
        ivRestronLogo = findViewById(R.id.ivRestronLogo);
        ivCash = findViewById(R.id.ivCash);
        ivCard = findViewById(R.id.ivCard);
        ivwallet = findViewById(R.id.ivwallet);
        ivRestronImage = findViewById(R.id.ivRestronImage);
        ivShare = findViewById(R.id.ivShare);
        txtReviews = findViewById(R.id.txtReviews);
        txtRatting = findViewById(R.id.txtRatting);
        txtDescription = findViewById(R.id.txtDescription);

        txtPrice = findViewById(R.id.txtPrice);
        txtTime = findViewById(R.id.txtTime);
        txtDeleverPrice = findViewById(R.id.txtDeleverPrice);
        txtRestronAddress = findViewById(R.id.txtRestronAddress);
        txtDirection = findViewById(R.id.txtDirection);
        txtRestronName = findViewById(R.id.txtRestronName);
        rvAvailability = findViewById(R.id.rvAvailability);
        // The sheet's peek height is set to 0, so the collapsed state shows nothing of it.
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        behavior.setPeekHeight(0);
        txtDirection.setOnClickListener(this);
        txtReviews.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        btnViewOnlineMenul.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        txtDescription.setOnClickListener(this);
    }

    /**
     * Opens the online menu with the first branch, or with no branch id when the list is empty.
     * The caller must have checked that restaurantData is non-null, since its description and
     * delivery time go into the bundle.
     */
    private void goToViewMenuScreen() {
        Bundle mBundle = new Bundle();
        mBundle.putString("resturent_id_key", restaurantsId);
        mBundle.putString("RESTAURANT_LINK", shareLink);
        if (mResturentBranchList.size() > 0) {
            mBundle.putString("resturent_branch_id_key", mResturentBranchList.get(0).getId());
        }
        mBundle.putString("RESTAURANT_DESCRIPTION", restaurantData.getDescription());
        mBundle.putString("RESTAURANT_DELIVERY", restaurantData.getEstimateDeliveryTime());
        mBundle.putParcelable("StoreDetails", HomeActivity.currentStore);

        Transition.transitForResult(this, ViewOnlineMenuActivity.class, GO_VIEW_ONLINE_MENU, mBundle);
        // The cart is cleared after the menu transition is started, so the new screen begins with
        // an empty cart.
        CommonData.deleteCartItems();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_viewOnlineMenu:
                try {
                    // A tap before the details arrive does nothing.
                    if (restaurantData == null) return;
                    // With branches, delivery mode goes straight to the menu with the first
                    // branch, while other modes open the branch picker. Without branches the menu
                    // opens with no branch id.
                    if (mResturentBranchList.size() > 0) {
                        if (CommonData.getDeliveryType().equalsIgnoreCase("Delivery"))
                            goToViewMenuScreen();
                        else {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            showBottomSheetDialog();
                        }
                    } else
                        goToViewMenuScreen();
                } catch (Exception e) {
                    // Any exception while choosing the path is only printed, and the tap has no
                    // further effect.
                    e.printStackTrace();
                }
                break;

            case R.id.ivBack:
                Transition.exit(CategoryItemDetailActivity.this);

                break;
            case R.id.ivShare:
                shareReview();
                break;
            case R.id.txtDescription:
                showAdonDialog();
                break;
            case R.id.txtDirection:
                moveToMap();
                break;
            case R.id.txtReviews:
                // The reviews screen opens only when the restaurant has at least one review.
                if (restaurantData != null && restaurantData.getReviews() > 0) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("restaurantId", restaurantData.getRestaurantId());
                    Transition.transitNoKill(this, AllReviewsActivity.class, mBundle);
                }
                break;
        }
    }

    /**
     * Shows the full description in a full-screen dialog with a transparent background. Because
     * the dialog is not cancelable, back presses and outside taps do not close it; only the cancel
     * button does.
     */
    private void showAdonDialog() {
        final Dialog _dialog = new Dialog(this);
        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _dialog.setCancelable(false);
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        _dialog.setContentView(R.layout.dialog_desc);
        _dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvMessage = (TextView) _dialog.findViewById(R.id.tvMessage);
        final int maxLengthSupported = (50 * getResources().getDisplayMetrics().heightPixels) / 100;
        tvMessage.setText(desc);
        Button btnCancel = (Button) _dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dialog.dismiss();
            }
        });
        _dialog.show();
    }

    /**
     * Runs after the details load. In pickup mode with at least one branch it opens the branch
     * picker at once, so the user chooses a branch before doing anything else.
     */
    private void handleBottomSheetBranches() {
        if (CommonData.getDeliveryType().equalsIgnoreCase("Pickup")) {
            if (restaurantData == null) return;
            if (mResturentBranchList.size() > 0)
                showBottomSheetDialog();
        }
    }

    /**
     * The coordinates list is read with index 1 as latitude and index 0 as longitude. For example,
     * [55.3, 25.2] gives "geo:25.2,55.3?q=" followed by the encoded address. In delivery mode the
     * first branch's location and address replace the restaurant's own.
     */
    private void moveToMap() {
        try {

            if (restaurantData == null) return;
            double lat = restaurantData.getLocationLongLat().getCoordinates().get(1);
            double lng = restaurantData.getLocationLongLat().getCoordinates().get(0);
            String address = restaurantData.getAddress();

            if (CommonData.getDeliveryType().equalsIgnoreCase("Delivery"))
                if (mResturentBranchList != null && mResturentBranchList.size() != 0) {
                    lat = mResturentBranchList.get(0).getLocationLongLat().getCoordinates().get(1);
                    lng = mResturentBranchList.get(0).getLocationLongLat().getCoordinates().get(0);
                    address = mResturentBranchList.get(0).getAddress();
                }

            Uri gmmIntentUri = Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(address));
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // The intent is limited to the Google Maps package. If no app can handle it,
            // startActivity throws, and the catch below prints the exception and nothing opens.
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the restaurant details when online. When offline it shows a retry dialog; its
     * positive action dismisses the dialog and calls this method again only if the connection is
     * back, and otherwise the dialog stays open.
     */
    private void getRestronDetails(final String restronId) {
        if (!CommonUtil.internetCheck(this)) {
            final FoodstarDialog dialog = FoodstarDialog.with(this);
            dialog.setMessage(getString(R.string.no_internet))
                    .setOptionPositive(getResources().getString(R.string.try_again))
                    .setCallback(new FoodstarDialog.OnActionPerformed() {
                        @Override
                        public void positive() {
                            if (CommonUtil.internetCheck(CategoryItemDetailActivity.this)) {
                                dialog.dismiss();
                                getRestronDetails(restronId);
                            }
                        }
                    })
                    .show();
        } else {
            // These "0.0" defaults are sent when no saved location can be read.
            String restLatitude = "0.0";
            String restLongitude = "0.0";

            try {
                // The saved location is read as "latitude,longitude". A value with no comma sets
                // the latitude from arr[0], then arr[1] throws, so the longitude keeps "0.0". Any
                // exception here is printed and the request still goes out.
                String[] arr = CommonData.getData("SAVED_LOCATION").toString().split(",");
                if (arr.length > 0) {
                    restLatitude = (arr[0]);
                    restLongitude = (arr[1]);
                }
                Log.e("Rest_Lat->", restLatitude + "");
                Log.e("Rest_Lng->", restLongitude + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The booking type sent is 2 for "Delivery" and 1 for any other mode.
            // generateShareLink uses the same mapping.
            int deliveryType = 1;
            if (CommonData.getDeliveryType().equalsIgnoreCase("Delivery")) {
                deliveryType = 2;
            }

            CommonParams mCommonParams = new CommonParams
                    .Builder()
                    .add("date", DateTimeUtil.getCurrentUtcDateTime())
                    .add("restaurantId", restronId)
                    .add("latitude", restLatitude)
                    .add("longitude", restLongitude)
                    .add("bookingType", deliveryType)
                    .add("timezone", "330")
                    .add("content-language", CommonUtil.getCurrentLanguage())
                    .build();

            RestClient.getApiInterface().getRestronDetail(mCommonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                @Override
                public void success(CommonResponse commonResponse) {
                    Data mData = commonResponse.toResponseModel(Data.class);
                    // restaurantData and the branch list must be filled before setDataOnUI runs,
                    // because it reads both. The share link needs the restaurant's id and
                    // location, and the picker needs the branches.
                    restaurantData = mData.getRestaurantData();
                    // Branches are appended to the existing list rather than replacing it.
                    mResturentBranchList.addAll(mData.getRestaurantData().getRestaurantBranches());
                    setDataOnUI(restaurantData);
                    generateShareLink();
                    handleBottomSheetBranches();
                }

                @Override
                public void failure(APIError error) {
                }
            });
        }
    }

    /**
     * Fills every view from the response. In delivery mode the first branch's opening status
     * replaces the restaurant's. Status 1 shows open and enables the menu button, 2 shows closed
     * and 3 shows busy and disable it; any other value leaves the status views as the layout set
     * them.
     */
    private void setDataOnUI(RestaurantData data) {
        String bookingType = CommonData.getDeliveryType();
        int openingStatus = data.getOpeningStatus();

        if (bookingType.equalsIgnoreCase("Delivery"))
            if (mResturentBranchList != null && mResturentBranchList.size() != 0)
                openingStatus = mResturentBranchList.get(0).getOpeningStatus();

        RelativeLayout llHide = findViewById(R.id.statusParent);
        TextView tvStatus = findViewById(R.id.tvStatus);
        Button tvRestStatus1 = findViewById(R.id.tvRestStatus);

        switch (openingStatus) {
            case 1:
                llHide.setVisibility(View.VISIBLE);
                tvStatus.setText(getResources().getString(R.string.open_now));
                tvRestStatus1.setText(getResources().getString(R.string.open_now));
                tvRestStatus1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRestStatus1.setBackgroundColor(ContextCompat.getColor(this, R.color.lite_green));
                btnViewOnlineMenul.setBackgroundResource(R.drawable.button_selector_red);
                btnViewOnlineMenul.setClickable(true);
                break;
            case 2:
                llHide.setVisibility(View.VISIBLE);
                tvStatus.setText(getResources().getString(R.string.closed_now));
                tvRestStatus1.setText(getResources().getString(R.string.closed_now));
                tvRestStatus1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRestStatus1.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                btnViewOnlineMenul.setBackgroundResource(R.drawable.button_selector_gray);
                btnViewOnlineMenul.setClickable(false);
                break;
            case 3:
                llHide.setVisibility(View.VISIBLE);
                tvStatus.setText(getResources().getString(R.string.busy_now));
                tvRestStatus1.setText(getResources().getString(R.string.busy_now));
                tvRestStatus1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvRestStatus1.setBackgroundColor(ContextCompat.getColor(this, R.color.rating_poor));
                btnViewOnlineMenul.setBackgroundResource(R.drawable.button_selector_gray);
                btnViewOnlineMenul.setClickable(false);
                break;
        }

        // This runs after the status switch. An empty branch list disables the button; with
        // branches, a closed or busy status keeps the button disabled.
        if (mResturentBranchList == null) {
            btnViewOnlineMenul.setBackgroundResource(R.drawable.button_selector_gray);
            btnViewOnlineMenul.setClickable(false);
        } else if (mResturentBranchList.size() == 0) {
            btnViewOnlineMenul.setBackgroundResource(R.drawable.button_selector_gray);
            btnViewOnlineMenul.setClickable(false);
        } else if (openingStatus != 2 && openingStatus != 3) {
            btnViewOnlineMenul.setBackgroundResource(R.drawable.button_selector_red);
            btnViewOnlineMenul.setClickable(true);
        }


        // Payment method codes: "2" card, "4" wallet, "1" cash
        if (data.getPaymentMethods().size() > 0) {
            if (data.getPaymentMethods().contains("2")) ivCard.setVisibility(View.VISIBLE);
            if (data.getPaymentMethods().contains("4"))
                ivwallet.setVisibility(View.VISIBLE);
            if (data.getPaymentMethods().contains("1")) ivCash.setVisibility(View.VISIBLE);
        }

        Glide
                .with(this)
                .load(Util.assign(data.getImageURL().getOriginal()))
                .centerCrop()
                .placeholder(R.drawable.item_food_placeholder)
                .into(ivRestronImage);

        Glide
                .with(this)
                .load(Util.assign(data.getLogoURL().getOriginal()))
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ivRestronLogo.setImageDrawable(resource);
                        return false;
                    }
                })
                .placeholder(R.drawable.item_food_placeholder)
                .into(ivRestronLogo);

        // For example, 12 reviews shows the view-reviews label followed by "(12)".
        txtReviews.setText(Util.assign(getString(R.string.view_reviews) + "(" + data.getReviews() + ")"));
        txtRatting.setText(CommonUtil.getFormattedRating(data.getRating()));
        txtRatting.setBackgroundResource(CommonUtil.getColorAsPerRating(this, data.getRating()));
        txtDescription.setText(Util.assign(data.getDescription()));
        // For example, a 25-character description shows its first 10 characters plus "...", while
        // 20 characters or fewer show in full.
        if ((txtDescription.getText().length() > maxlength)) {
            String trimName = txtDescription.getText().toString().substring(0, 10) + "...";
            txtDescription.setText(trimName);
        }
        desc = Util.assign(data.getDescription());
        txtRestronName.setText(Util.assign(data.getRestaurantName()));
        // The minimum order value arrives as a string; Float.parseFloat throws on null or
        // non-numeric text, and nothing here catches it.
        txtPrice.setText(CommonUtil.getFormattedPrice(this, Float.parseFloat(data.getMinimumOrderValue())));

        TextView tvSubtitle2 = findViewById(R.id.tvSubtitle2);
        TextView tvSubtitle3 = findViewById(R.id.tvSubtitle3);
        // The same two views show delivery time and delivery cost in delivery mode, or preparation
        // time and distance in km for other modes.
        if (bookingType.equalsIgnoreCase("Delivery")) {
            txtTime.setText(data.getEstimateDeliveryTime() + " " + getResources().getString(R.string.min));
            txtDeleverPrice.setText(CommonUtil.getFormattedPrice(this, Float.parseFloat(data.getDeliveryCharge())));
            tvSubtitle2.setText(getResources().getString(R.string.delivery_time));
            tvSubtitle3.setText(getResources().getString(R.string.delivery_cost));
        } else {
            txtTime.setText(data.getEstimatePreparationTime() + " " + getResources().getString(R.string.min));
            String dis_ = CommonUtil.roundOff(data.getDistanceCalculated()) + " " + getResources().getString(R.string.km);
            txtDeleverPrice.setText(dis_);
            tvSubtitle2.setText(getResources().getString(R.string.preparation_time));
            tvSubtitle3.setText(getResources().getString(R.string.distance));
        }

        setPhoneInfo(data);
        setAddressInfo(data);

    }

    /**
     * In delivery mode the first branch's address replaces the restaurant's. The branch value is
     * used as returned, without passing through Util.assign.
     */
    private void setAddressInfo(RestaurantData data) {
        String address = Util.assign(data.getAddress());
        if (CommonData.getDeliveryType().equalsIgnoreCase("Delivery"))
            if (mResturentBranchList != null && mResturentBranchList.size() != 0)
                address = mResturentBranchList.get(0).getAddress();

        txtRestronAddress.setText(address);
    }

    /**
     * Stores the number openForCall dials, taken from the first branch in delivery mode and from
     * the restaurant otherwise.
     */
    private void setPhoneInfo(RestaurantData data) {
        phoneNo = Util.assign(data.getPhoneNo());

        if (CommonData.getDeliveryType().equalsIgnoreCase("Delivery"))
            if (mResturentBranchList != null && mResturentBranchList.size() != 0)
                phoneNo = mResturentBranchList.get(0).getPhoneNo();
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user places the call, so no
     * call permission is involved.
     */
    private void openForCall() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNo));
        startActivity(callIntent);
    }

    /**
     * Sends shareLink as plain text through the system share chooser.
     */
    private void shareReview() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Builds the link only when at least one branch exists. The path is restaurant id, latitude
     * (coordinate 1), longitude (coordinate 0) and booking type. For example, id "abc" with
     * coordinates [55.3, 25.2] in delivery mode ends in "/abc/25.2/55.3/2".
     */
    private void generateShareLink() {
        int deliveryType = 1;
        if (CommonData.getDeliveryType().equalsIgnoreCase("Delivery")) {
            deliveryType = 2;
        }
        if (mResturentBranchList != null && mResturentBranchList.size() != 0)
            shareLink = "https://admin.shop.example/#/restaurant-detail/" + restaurantData.getRestaurantId() + "/" + String.valueOf(restaurantData.getLocationLongLat().getCoordinates().get(1)) + "/" + String.valueOf(restaurantData.getLocationLongLat().getCoordinates().get(0)) + "/" + deliveryType;

    }

    private void showBottomSheetDialog() {
        // An expanded persistent sheet is collapsed first, so it does not sit behind the new
        // dialog.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // A new dialog is built on every call and replaces the field, so the close and item
        // handlers always dismiss the latest one.
        mBottomSheetDialog = new BottomSheetDialog(this);

        View layout = getLayoutInflater().inflate(R.layout.restronents_branch_sheet, null);
        ImageView imgDown = layout.findViewById(R.id.img_down);
        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        RestaurantsBranchAdapter adapter = new RestaurantsBranchAdapter(this, mResturentBranchList, new RestaurantsBranchAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {
                Bundle mBundle = new Bundle();
                mBundle.putString("resturent_id_key", restaurantsId);
                mBundle.putString("RESTAURANT_LINK", shareLink);
                if (mResturentBranchList.size() > 0) {
                    mBundle.putString("resturent_branch_id_key", mResturentBranchList.get(position).getId());
                }
                mBundle.putString("RESTAURANT_DESCRIPTION", restaurantData.getDescription());
                mBundle.putString("RESTAURANT_DELIVERY", restaurantData.getEstimateDeliveryTime());
                mBundle.putParcelable("StoreDetails", HomeActivity.currentStore);
                CommonData.deleteCartItems();
                Transition.transitForResult(CategoryItemDetailActivity.this, ViewOnlineMenuActivity.class, GO_VIEW_ONLINE_MENU, mBundle);
                mBottomSheetDialog.dismiss();
            }

            @Override
            public void onViewTimings(int position) {
                // Fetches live timings for the tapped branch; the dialog appears only if the
                // request succeeds.
                callViewTimings(mResturentBranchList.get(position).getId());
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mBottomSheetDialog.setContentView(layout);
        mBottomSheetDialog.show();

    }


    /**
     * Requests one branch's timing data for the current UTC date and language. A failed request
     * shows nothing.
     */
    private void callViewTimings(String branchId) {
        CommonParams mCommonParams = new CommonParams
                .Builder()
                .add("date", DateTimeUtil.getCurrentUtcDateTime())
                .add("content-language", CommonUtil.getCurrentLanguage())
                .add("branchId", branchId)
                .build();

        RestClient.getApiInterface().getBranchData(mCommonParams.getMap()).enqueue(new ResponseResolver<BranchDataResponse>(this, true, true) {
            @Override
            public void success(BranchDataResponse response) {
                showBranchTimingsDialog(response.getData().getBranchData());
            }

            @Override
            public void failure(APIError error) {
            }
        });

    }

    /**
     * Shows the branch's availability list in a centered, full-width dialog with a transparent
     * background. Unlike the description dialog, it can be cancelled by back press or an outside
     * tap as well as by the close icon.
     */
    private void showBranchTimingsDialog(BranchData branchData) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_branch_timings);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RecyclerView rvTimings = dialog.findViewById(R.id.rvTimings);
        RestaurantsAvailabilityAdapter mBranchAvailabilityAdapter = new RestaurantsAvailabilityAdapter(this, branchData.getAvailability());
        mBranchAvailabilityAdapter.setTextColor(ContextCompat.getColor(this, R.color.white));
        rvTimings.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvTimings.setItemAnimator(new DefaultItemAnimator());
        rvTimings.setAdapter(mBranchAvailabilityAdapter);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvStatus = dialog.findViewById(R.id.tvStatus);
        // Uses the same status codes as setDataOnUI. Any other value leaves the status text as the
        // layout set it.
        switch (branchData.getOpeningStatus()) {
            case 1:
                tvStatus.setText(getResources().getString(R.string.open_now));
                break;
            case 2:
                tvStatus.setText(getResources().getString(R.string.closed_now));
                break;
            case 3:
                tvStatus.setText(getResources().getString(R.string.busy_now));
                break;
        }

        dialog.show();
    }
}
