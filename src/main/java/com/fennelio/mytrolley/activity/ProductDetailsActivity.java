/*
 * Shows one product passed in the launching intent's "ProductDetails" parcelable. From this screen
 * the user can change how many of it are in the cart, toggle it as a favourite through server
 * calls, and browse its images in a full-screen pager dialog. The cart is a HashMap keyed by
 * product id, stored in CommonData under "MY_CART"; each add or remove reads that map, changes one
 * entry, saves it back, and then copies the stored quantity into productDetail and refreshes the
 * quantity views. calculateItemCart rebuilds the cart bar from the same map on resume and after
 * each change. initComponent must run before setData, which fills the images list that the dialog
 * pager reads.
 */
package com.fennelio.mytrolley.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.ProductImageAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.BarcodeScanResultHelper;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.MyGroceryListHelper;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Views registered with setOnClickListener(this) are handled by onClick below, which calls
 * BaseActivity's onClick before dispatching on the view id.
 */
public class ProductDetailsActivity extends BaseActivity {

    private RoundedImageView ivItemImage;
    private ImageView ivAddItem, ivRemoveItem, ivItemAddToList, ivShare, ivBack;
    ImageView ivScanBarcode, ivCall, ivChat;
    private TextView tvItemName, tvItemPrice, tvDetails, tvItemCount, tvAddList, tvPoints, tvItemPriceTotal, tvStatus,tvItemcustomize;
    private RelativeLayout rlItemCountViewList, rlEnd;
    RelativeLayout rl_homeBtn;
    CheckBox cbFavourite;
    RecyclerView rvProductImage;
    RelativeLayout rlImagesContainer;
    ProductImageAdapter adapter;

    /**
     * Set only from the intent extras; its itemQuantity is overwritten from the stored cart after
     * every cart change, so it mirrors the cart and is not the source of it.
     */
    ProductDetail productDetail;
    Activity activity;
    SharedPreference sharedPreference;
    TextView txtSelectedAddress;
    private double mLatitude;
    private double mLongitude;
    private String branchId = "";
    private TextView txtTotalItemPrice, txtTotalItemCount;
    private CartHelper cartHelper = new CartHelper();
    private LinearLayout llCart;
    LinearLayout searchLayout;
    TextView tvAmountForFreeDelivery;
    LinearLayout llFreeDeliveryLay;
    TextView tvOutofStock, tvOutofStock1;
    LinearLayout llPriceContainer, llPriceContainer1;
    LinearLayout llOutofStock;

    /**
     * Request code for opening MyCartActivity; onActivityResult matches on it to refresh the cart
     * bar when the cart screen returns.
     */
    public static final int GO_TO_MYCART = 852;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode is taken from the application setting before the layout is inflated.
        if (MyApplication.getApplication().isNightModeEnabled()){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_product_details);
        activity = this;
        sharedPreference = new SharedPreference(this);
        // Views must be bound before setData, because setData writes to them and attaches
        // listeners to them.
        initComponent();

        handleBack(ivBack);

        Bundle extras = getIntent().getExtras();
        // Without extras productDetail stays null and setData is skipped, so the layout keeps its
        // defaults and the quantity and favourite controls get no listeners.
        if (extras != null) {

            productDetail = extras.getParcelable("ProductDetails");

            Log.e("productDetailid==", sharedPreference.getkeys("restaurantsBranchId"));

            setData();

        }

    }

    /**
     * Fills the views from productDetail and attaches the product-specific listeners. The whole
     * body sits in one try, so an exception at any step (for example toString on a null name)
     * stops every later step: listeners below it are not attached and images may stay empty.
     */
    void setData() {

        try {

            tvItemName.setText(Util.assign(productDetail.getName().toString()));
            // The price is read as a number, turned into text and parsed back to a float before it
            // is formatted.
            tvItemPrice.setText(CommonUtil.getFormattedPrice(activity, Float.parseFloat(productDetail.getActualPrice().toString())));
            tvPoints.setText(CommonUtil.getFormattedPoints(activity, productDetail.getLoaylityPoints().floatValue()));
            // Redeemable products hide the loyalty-points label.
            if(productDetail.getRedeemable()){
                tvPoints.setVisibility(View.GONE);
            }
            tvDetails.setText(Util.assign(productDetail.getDescription().toString()));
            // A tap on the main image goes to onClick, which opens the image dialog at position 0.
            ivItemImage.setOnClickListener(this);
            // Both listener methods return false, so Glide still puts the result into ivItemImage
            // itself. onResourceReady also sets the drawable directly.
            Glide.with(activity)
                    .load(Util.assign(CommonUtil.getProductImage(productDetail.getImage())))
                    .centerInside()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            ivItemImage.setImageDrawable(resource);
                            return false;
                        }
                    })
                    .placeholder(R.drawable.item_food_placeholder)
                    .priority(Priority.HIGH)
                    .into(ivItemImage);

            // Any non-zero isFavourite value counts as a favourite.
            if(productDetail.getIsFavourite() == 0){
                cbFavourite.setChecked(false);
            }else {
                cbFavourite.setChecked(true);
            }

            cbFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox toggles before this listener runs. Without an access token the
                    // box is set back to the stored flag and a login prompt is shown. With a token
                    // the box keeps its new state until the server call succeeds or resets it.
                    if (TextUtils.isEmpty(CommonData.getAccessToken())) {
                        cbFavourite.setChecked(productDetail.getIsFavourite() != 0);
                        CommonUtil.showLoginDialog(activity, "Add Favorite");
                    }else {
                        // The call is chosen from the stored flag, not from the box's new state,
                        // so the flag and the request stay in step.
                        if(productDetail.getIsFavourite() == 0){
                            addFavourite();
                        }else {
                            removeFavourite();
                        }

                    }
                }
            });

            updateProductQuantityUI();

            // The list icon adds to a grocery list, while tvAddList below puts the product in the
            // cart.
            ivItemAddToList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddToListClick(productDetail);
                }
            });
            tvAddList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddItemClick(productDetail);
                }
            });

            // getQuantity is the available stock (getItem copies it as the available stock
            // quantity); zero stock switches the screen to the out-of-stock layout.
            if (productDetail.getQuantity() == 0) {
                updateOutOfStockUI();
            }else {
                rlEnd.setVisibility(View.VISIBLE);
                tvAddList.setEnabled(true);
                tvAddList.setAlpha(1f);
            }

            ivAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getItemQuantity is the number in the cart. Adding is allowed only below
                    // stock: with stock 3 and cart 3, the dialog is shown instead of adding a
                    // fourth.
                    if(productDetail.getItemQuantity() < productDetail.getQuantity()) {
                        onAddItemClick(productDetail);
                    }
                    else {
                        SingleBtnDialog.with(activity)
                                .setCancelable(true)
                                .setMessage(activity.getResources().getString(R.string.error_no_more_quantity_available))
                                .show();
                    }
                }
            });

            ivRemoveItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemoveItem(productDetail);
                }
            });


            // Several URLs arrive as one comma-separated string. For example "a.jpg,b.jpg" gives
            // two entries and shows the thumbnail strip, while a value with no comma becomes a
            // single entry and the strip is hidden.
            if (Util.assign(productDetail.getImage()).contains(",")) {
                try {
                    String[] imagesArr = productDetail.getImage().split(",");
                    for (int i = 0; i < imagesArr.length; i++) {
                        images.add(imagesArr[i]);
                    }
                    rlImagesContainer.setVisibility(View.VISIBLE);
                    // A thumbnail tap loads that URL into the main image and opens the dialog at
                    // the tapped index.
                    adapter = new ProductImageAdapter(activity, images, new ProductImageAdapter.OnItemClick() {
                        @Override
                        public void itemClick(int position, String imageUrl) {
                            Glide.with(activity)
                                    .load(Util.assign(imageUrl))
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            ivItemImage.setImageDrawable(resource);
                                            return false;
                                        }
                                    })
                                    .placeholder(R.drawable.item_food_placeholder)
                                    .priority(Priority.HIGH)
                                    .into(ivItemImage);
                            showImageDialog(position);
                        }
                    });
                    // A horizontal strip with nested scrolling turned off, so it does not join the
                    // page's scrolling.
                    LinearLayoutManager llm = new LinearLayoutManager(this);
                    llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvProductImage.setLayoutManager(llm);
                    rvProductImage.setNestedScrollingEnabled(false);
                    rvProductImage.setAdapter(adapter);

                } catch (Exception e){
                    e.printStackTrace();
                    rlImagesContainer.setVisibility(View.GONE);
                    images.add(productDetail.getImage());
                }
            } else {
                rlImagesContainer.setVisibility(View.GONE);
                images.add(productDetail.getImage());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * isFavourite is set to 1 only after the server confirms. On failure, the box goes back to the
     * stored state and the error is logged.
     */
    private void addFavourite(){
        // The request body carries only the product id; the access token and the current language
        // go as separate call arguments.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productDetail.getId());

        RestClient.getApiInterface().addFavourities(
                CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(),
                jsonObject
        ).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse response) {
                try {
                    productDetail.setIsFavourite(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                cbFavourite.setChecked(productDetail.getIsFavourite() != 0);
                Log.e("ERROR->",error.getMessage());
            }
        });
    }

    /**
     * Mirrors addFavourite against the remove endpoint. On success the stored flag becomes 0; on
     * failure the box is set back from the stored flag.
     */
    private void removeFavourite(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productDetail.getId());

        RestClient.getApiInterface().removeFavourities(
                CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(),
                jsonObject
        ).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse response) {
                try {
                    productDetail.setIsFavourite(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                cbFavourite.setChecked(productDetail.getIsFavourite() != 0);
                Log.e("ERROR->",error.getMessage());
            }
        });
    }

    /**
     * Disables and dims the add button and hides both price blocks and the quantity controls. It
     * shows the out-of-stock labels and a banner whose tap opens the replacement list for result,
     * passing the product's id, name and sub-category id.
     */
    void updateOutOfStockUI() {
        tvAddList.setEnabled(false);
        tvAddList.setAlpha(.5f);
        llPriceContainer.setVisibility(View.GONE);
        llPriceContainer1.setVisibility(View.GONE);
        rlEnd.setVisibility(View.GONE);
        tvOutofStock.setVisibility(View.VISIBLE);
        tvOutofStock1.setVisibility(View.VISIBLE);
        llOutofStock.setVisibility(View.VISIBLE);
        llOutofStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", productDetail.getId());
                bundle.putString("productName", productDetail.getName());
                bundle.putString("subCategoryId", productDetail.getSubCategoryId());
                Transition.transitForResult(activity, ReplacementProductListActivity.class, AppConstant.REQ_PRODUCT_REPLACEMENT, bundle);
            }
        });
    }

    /**
     * With a positive cart quantity, the counter and a line total are shown, for example 3 × 2.50
     * gives 7.50. With zero, the add button is shown and the total view shows the unit price.
     */
    void updateProductQuantityUI() {
        if (productDetail.getItemQuantity() > 0) {
            tvAddList.setVisibility(View.GONE);
            rlItemCountViewList.setVisibility(View.VISIBLE);
            tvItemCount.setText(String.valueOf(productDetail.getItemQuantity()));
            // getActualPrice is unboxed for the multiplication, and the integer quantity is
            // widened to match.
            float total = productDetail.getItemQuantity() * productDetail.getActualPrice();
            tvItemPriceTotal.setText(CommonUtil.getFormattedPrice(activity, total));
        } else {
            tvItemPriceTotal.setText(CommonUtil.getFormattedPrice(activity, productDetail.getActualPrice().floatValue()));
            tvAddList.setVisibility(View.VISIBLE);
            rlItemCountViewList.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view once and registers this activity as the click listener for the views
     * onClick handles. ivBack is handled separately by handleBack in onCreate.
     */
    private void initComponent() {
        ivItemImage = (RoundedImageView) findViewById(R.id.ivItemImage);
        ivAddItem = (ImageView) findViewById(R.id.ivAddItem);
        ivRemoveItem = (ImageView) findViewById(R.id.ivRemoveItem);
        tvItemName = (TextView) findViewById(R.id.tvItemName);
        tvItemPrice = (TextView) findViewById(R.id.tvItemPrice);
        tvItemcustomize = (TextView) findViewById(R.id.tvItemcustomize);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        tvItemCount = (TextView) findViewById(R.id.tvItemCount);
        tvAddList = (TextView) findViewById(R.id.tvAddList);
        rlItemCountViewList = (RelativeLayout) findViewById(R.id.rlItemCountViewList);
        rlEnd = (RelativeLayout) findViewById(R.id.rlEnd);
        ivItemAddToList = (ImageView) findViewById(R.id.ivItemAddToList);
        tvPoints = (TextView) findViewById(R.id.tvPoints);
        tvItemPriceTotal = (TextView) findViewById(R.id.tvItemPriceTotal);

        cbFavourite = (CheckBox) findViewById(R.id.cbFavourite);
        rlImagesContainer = (RelativeLayout) findViewById(R.id.rlImagesContainer);
        rvProductImage = (RecyclerView) findViewById(R.id.rvProductImage);
        ivScanBarcode = (ImageView) findViewById(R.id.ivScanBarcode);
        ivScanBarcode.setOnClickListener(this);

        txtTotalItemCount = (TextView) findViewById(R.id.txt_totalItemCount);
        txtTotalItemPrice = (TextView) findViewById(R.id.txtTotalItemPrice);
        llCart = (LinearLayout) findViewById(R.id.llCart);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        rl_homeBtn = (RelativeLayout) findViewById(R.id.rl_homeBtn);
        rl_homeBtn.setOnClickListener(this);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        searchLayout = (LinearLayout) findViewById(R.id.search_lay);
        llPriceContainer = (LinearLayout) findViewById(R.id.llPriceContainer);
        llPriceContainer1 = (LinearLayout) findViewById(R.id.llPriceContainer1);
        tvOutofStock = (TextView) findViewById(R.id.tvOutofStock);
        tvOutofStock1 = (TextView) findViewById(R.id.tvOutofStock1);
        llOutofStock = (LinearLayout) findViewById(R.id.llOutofStock);
        txtSelectedAddress = (TextView) findViewById(R.id.txtSelectedAddress);
        txtSelectedAddress.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        llCart.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        // The address line starts with the saved location text held in CommonData; if getData
        // returns null here, toString throws inside onCreate.
        txtSelectedAddress.setText(CommonData.getData("SAVED_LOCATION_ADDRESS").toString());
        tvAmountForFreeDelivery = (TextView) findViewById(R.id.tvAmountForFreeDelivery);
        llFreeDeliveryLay = (LinearLayout) findViewById(R.id.llFreeDeliveryLay);
    }

    /**
     * Dispatches on the view id. The back button and the home block both leave through
     * Transition.exit. The address line opens AddAddressActivity for a result that
     * onActivityResult handles under REQ_PICK_ADDRESS.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
            case R.id.rl_homeBtn:
                Transition.exit(this);
                break;
            case R.id.ivItemImage:
                showImageDialog(0);
                break;
            case R.id.txtSelectedAddress:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivityForResult(intent, AppConstant.REQ_PICK_ADDRESS);
                break;
            case R.id.ivCall:
                // Dials the branch phone number kept in CommonData.
                CommonUtil.call(this, CommonData.getData("BRANCH_PHONE").toString());
                break;
            case R.id.ivChat:
                CommonUtil.supportChat(this);
                break;
            case R.id.search_lay:
                Transition.transitNoKill(this, SearchProductActivity.class, new Bundle());
                break;
            case R.id.ivShare:
                shareReview();
                break;
            case R.id.llCart:
                Transition.transitForResult(this, MyCartActivity.class,GO_TO_MYCART, new Bundle());
                break;
            case R.id.ivScanBarcode:
                BarcodeScanResultHelper.gotoBarcodeScan(this);
                break;
        }
    }

    private void shareReview() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Makes the same for-result launch of the cart as the cart bar does, so onActivityResult
     * treats both alike.
     */
    public void setGoToMycart() {
        Transition.transitForResult(this, MyCartActivity.class,

                GO_TO_MYCART, new Bundle());

    }

    /**
     * Dialog state is replaced each time showImageDialog runs; these fields always refer to the
     * most recent dialog.
     */
    private AppCompatDialog dialog;
    ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private MyViewPagerAdapter myViewPagerAdapter;
    private ViewPager viewpager;
    public ImageButton leftNav, rightNav;
    /**
     * Image URLs for this product. setData only appends to the list, and the pager adapter, the
     * arrow logic and the thumbnail adapter all read it.
     */
    ArrayList<String> images = new ArrayList<>();
    /**
     * Builds a new dialog holding a ViewPager over images and jumps without animation to
     * correctPosition. The left and right arrows step one page at a time, and their visibility
     * follows the current page.
     */
    void showImageDialog(int correctPosition) {

        dialog = new AppCompatDialog(this);
        dialog.setContentView(R.layout.dialog_image_slider_layout);

        RelativeLayout rllayoutbg = (RelativeLayout) dialog.findViewById(R.id.RelativeLayout1);

        viewpager = (ViewPager) dialog.findViewById(R.id.viewpager);
        ImageView headerImage_close = (ImageView) dialog.findViewById(R.id.closeBtn);

        myViewPagerAdapter = new MyViewPagerAdapter();
        viewpager.setAdapter(myViewPagerAdapter);
        viewpager.addOnPageChangeListener(viewPagerPageChangeListener);

        leftNav = (ImageButton) dialog.findViewById(R.id.left_nav);
        rightNav = (ImageButton) dialog.findViewById(R.id.right_nav);
        // Initial arrows: at position 0 the left arrow is hidden and the right one is shown only
        // when there is more than one image. Any other start position shows both arrows.
        if (correctPosition == 0) {
            leftNav.setVisibility(View.GONE);
            if (images.size() > 1) {
                rightNav.setVisibility(View.VISIBLE);
            }
        } else {
            leftNav.setVisibility(View.VISIBLE);
            rightNav.setVisibility(View.VISIBLE);
        }

        leftNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page, or stays on page 0.
                int pos = viewpager.getCurrentItem();
                if(pos > 0){
                    pos = pos - 1;
                    viewpager.setCurrentItem(pos);
                }else if (pos == 0){
                    viewpager.setCurrentItem(pos);
                }

            }
        });

        rightNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward one page; ViewPager clamps an index past the last page to the last
                // page.
                int pos = viewpager.getCurrentItem();
                pos = pos + 1;
                viewpager.setCurrentItem(pos);
            }
        });

        // Called after the adapter is set, so the requested position exists in the pager.
        setCurrentItem(correctPosition);

        headerImage_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // A transparent window background lets the slider layout draw its own backdrop; the
        // animation style applies when the dialog opens and closes.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

    }

    //  page change listener
    {
        // The instance initializer runs when the activity is constructed, before onCreate, so the
        // listener exists by the time showImageDialog attaches it.
        viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // With 3 images, page 0 hides left and shows right, page 2 hides right and shows left,
            // and page 1 shows both. With a single image, page 0 matches the first two checks:
            // right is shown and then hidden, and left stays hidden.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    leftNav.setVisibility(View.GONE);
                    rightNav.setVisibility(View.VISIBLE);
                }
                if (position == images.size() - 1) {
                    rightNav.setVisibility(View.GONE);
                    if (position != 0) leftNav.setVisibility(View.VISIBLE);
                }
                if (position != images.size() - 1 && position != 0) {
                    leftNav.setVisibility(View.VISIBLE);
                    rightNav.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    /**
     * Jumps without smooth scrolling, so opening the dialog lands directly on the chosen image.
     */
    private void setCurrentItem(int position) {
        viewpager.setCurrentItem(position, false);
    }

    /**
     * One page per entry in images. Each page's view is its own key object, which is why
     * isViewFromObject compares identity and destroyItem removes the same view.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            // The inflater is fetched again for each page.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);
            final ImageView imageViewPreview = (ImageView) view.findViewById(R.id.photo_view);

            final ProgressBar pbar = (ProgressBar) view.findViewById(R.id.progressBar);

            final String image = images.get(position);
            Log.e("images", image);
            // The spinner shows and the image is hidden until Glide reports. On failure only the
            // spinner is hidden, and the image view stays invisible.
            pbar.setVisibility(View.VISIBLE);
            imageViewPreview.setVisibility(View.INVISIBLE);
            Glide.with(activity)
                    .load(Util.assign(image))
                    .centerInside()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            pbar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            pbar.setVisibility(View.GONE);
                            imageViewPreview.setVisibility(View.VISIBLE);
                            imageViewPreview.setImageDrawable(resource);
                            return false;
                        }
                    })
                    .placeholder(R.drawable.item_food_placeholder)
                    .priority(Priority.HIGH)
                    .into(imageViewPreview);

            // The page must be added to the container and returned so that the pager can later
            // hand the same view to destroyItem.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }

    private void generateShareLink() {
    }

    /**
     * Both public refresh entry points recompute the totals from the stored cart and not from any
     * argument.
     */
    public void updateCartDetails() {
        calculateItemCart();
    }

    public void updateCartList(ArrayList<ProductDetail> cartLists) {
        calculateItemCart();
    }

    /**
     * Runs each time the screen returns to the front, so cart changes made on other screens appear
     * in the cart bar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        calculateItemCart();
    }

    /**
     * Sums quantity × parsed price over the stored entries, for example 2 × 1.50 + 1 × 4.00 =
     * 7.00. The count shown is the number of entries (2 here), not units. An empty cart hides the
     * bar. Otherwise, with a free-delivery limit of 10.00, the row reads "*3.00 Left". A limit
     * that is missing or not a Float throws, and the catch leaves the free-delivery row as it was.
     */
    private void calculateItemCart() {
        float totalPrice = 0;
        List<Item> items = getCartItemsList();
        for (Item item : items) {
            totalPrice = totalPrice + (item.getQuantity() * Float.parseFloat(item.getPrice()));
        }
        int count = items.size();
        txtTotalItemCount.setText(count + " " + getString(R.string.item_in_cart));
        txtTotalItemPrice.setText(CommonUtil.getFormattedPrice(this, totalPrice));
        if (count == 0)
            llCart.setVisibility(View.GONE);
        else {
            llCart.setVisibility(View.VISIBLE);
            try {
                float freeDeliveryLimit = (Float) CommonData.getData("BRANCH_LIMIT_FOR_FREE_DELIVERY");
                if (freeDeliveryLimit > totalPrice) {
                    llFreeDeliveryLay.setVisibility(View.VISIBLE);
                    tvAmountForFreeDelivery.setText("*"+CommonUtil.getFormattedPrice(this, freeDeliveryLimit - totalPrice) + " Left");
                } else {
                    llFreeDeliveryLay.setVisibility(View.GONE);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * onResume follows this method, so the cart bar is recomputed either way; the GO_TO_MYCART
     * branch refreshes it only when the stored cart list is non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == GO_TO_MYCART){
            ArrayList<ProductDetail> list = CommonData.getCartItems();
            if (list != null)
                if (list.size() > 0)
                    updateCartList(list);
        }else if (requestCode == AppConstant.REQ_PICK_ADDRESS) {
            // An OK address result carries "street_address" and a Location under
            // "SELECTED_ADDRESS". The address is shown, the coordinates are kept, and
            // MainStoreListActivity is restarted with Pickup and the coordinates; then this screen
            // finishes.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String result = bundle.getString("street_address");
                Location selectedLocation = bundle.getParcelable("SELECTED_ADDRESS");
                txtSelectedAddress.setText(result);
                txtSelectedAddress.setSelected(true);
                mLatitude = selectedLocation.getLatitude();
                mLongitude = selectedLocation.getLongitude();

                Intent intent = new Intent(this, MainStoreListActivity.class);
                intent.putExtra("DELIVERY_TYPE", "Pickup");
                intent.putExtra("address", result);
                intent.putExtra("latitude", selectedLocation.getLatitude());
                intent.putExtra("longitude", selectedLocation.getLongitude());
                // These flags start the store list in a fresh task and drop the existing back
                // stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
            }
        }
        // Every result also goes through the ZXing parser, which returns non-null only for the
        // scanner's request code, so other results reach the else branch.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // Null contents means the scan was cancelled; otherwise the scanned code is looked up
            // as a product.
            if (scanResult.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                BarcodeScanResultHelper.getProductDetails(scanResult.getContents(), this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Adds one unit only when retainCart allows it, which is when the cart is empty or holds items
     * from the product's branch. When it is refused nothing is stored, and the totals are still
     * recomputed.
     */
    public void onAddItemClick(ProductDetail cartProductDetail) {
        if (retainCart()) {
            Item item = getItem(cartProductDetail);
            // Items added here carry no add-ons, so both add-on lists are reset to empty.
            item.setAddOns(new ArrayList<>());
            item.setAddonItems(new ArrayList<>());
            boolean isDone = updateLocalCart(item);
            if (!isDone)
                return;
        }
        calculateItemCart();
    }

    /**
     * Hands the product to MyGroceryListHelper, which deals with the grocery-list choice.
     */
    public void onAddToListClick(ProductDetail productDetail) {
        MyGroceryListHelper.getGroceryList(activity, productDetail);
    }

    /**
     * The count comes from productDetail. At 1 the stored entry is deleted and the count set to 0;
     * above 1 the stored entry is decremented and saved. If the cart holds no entry for this id,
     * item is null: setQuantity then throws and the catch resets the count to 0, and deleteItem
     * catches its own exception.
     */
    public void onRemoveItem(ProductDetail cartProductdetail) {
        String itemId = cartProductdetail.getId();
        int quantity = cartProductdetail.getItemQuantity();
        Item item = getItem(cartProductdetail.getId());
        if (quantity == 1) {
            deleteItem(item);
            productDetail.setItemQuantity(0);
            updateProductQuantityUI();
        } else {
            quantity = quantity - 1;
            try {
                item.setQuantity(quantity);
                updateItemToCart(item);
            } catch (Exception e) {
                deleteItem(item);
                productDetail.setItemQuantity(0);
                updateProductQuantityUI();
                e.printStackTrace();
            }
        }
        calculateItemCart();
    }


    /**
     * Copies the stored cart's values into a new list. It returns an empty list when nothing is
     * stored, when the stored value is not a HashMap (the cast error is swallowed) or when the map
     * is empty; HashMap gives no order.
     */
    private List<Item> getCartItemsList() {
        List<Item> items = new ArrayList<>();
        HashMap<String, Item> cartItems = null;
        try {
            // Generics are erased, so the cast checks only that the value is a HashMap and not the
            // types of its entries.
            cartItems = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {

        }
        if (cartItems == null)
            return items;
        if (cartItems.size() == 0)
            return items;
        Set<Map.Entry<String, Item>> entrySet = cartItems.entrySet();
        for (Map.Entry<String, Item> itemEntry : entrySet) {
            Item itemValue = itemEntry.getValue();
            items.add(itemValue);
        }
        return items;
    }

    /**
     * Returns null when nothing usable is stored; every caller below substitutes an empty map.
     */
    private HashMap<String, Item> getCartItems() {
        HashMap<String, Item> cartItems = null;
        try {
            cartItems = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {

        }
        return cartItems;
    }

    /**
     * Returns null when the cart has no entry under that id.
     */
    private Item getItem(String cartId) {
        HashMap<String, Item> cartItems = getCartItems();
        if (cartItems == null)
            cartItems = new HashMap<>();
        return cartItems.get(cartId);
    }

    /**
     * put replaces any entry with the same key, so the passed Item and its quantity overwrite the
     * stored one. After saving, the quantity is read back from storage into productDetail and the
     * views are refreshed.
     */
    private void addItemToCart(Item item) {
        HashMap<String, Item> cartItems = getCartItems();
        if (cartItems == null)
            cartItems = new HashMap<>();
        cartItems.put(item.getKey(), item);
        CommonData.saveData("MY_CART", cartItems);
        int quantity = getTotalQuantity(item.getItemId());
        productDetail.setItemQuantity(quantity);
        updateProductQuantityUI();
    }

    /**
     * Stores the item with quantity 1 when it is new, or the stored quantity + 1 otherwise; a
     * stored 2 becomes a fresh Item with 3 that replaces the old entry. Returns true on every
     * path.
     */
    private boolean updateLocalCart(Item item) {
        String newRestaurantId = "";
        String newBranchId = "";
        HashMap<String, Item> cartItems = getCartItems();
        if (cartItems == null) {
            item.setQuantity(1);
            addItemToCart(item);
        } else {
            if (cartItems.size() > 0) {
                Set<Map.Entry<String, Item>> entrySet = cartItems.entrySet();
                for (Map.Entry<String, Item> itemEntry : entrySet) {
                    newRestaurantId = itemEntry.getValue().getRestaurantId();
                    newBranchId = itemEntry.getValue().getBranchId();
                    break;
                }
            }
            Item item1 = cartItems.get(item.getKey());
            if (item1 == null) {
                item.setQuantity(1);
                addItemToCart(item);
            } else {

                item.setQuantity(item1.getQuantity() + 1);
                addItemToCart(item);
            }
        }
        return true;
    }

    /**
     * Reads the branch of one entry, the first the HashMap yields. Adding is allowed when the cart
     * is empty, when that branch is null or empty, or when it equals the product's branch. For
     * example, a cart from "B1" refuses a product from "B2". Since refused adds are never stored,
     * all entries share one branch.
     */
    private boolean retainCart() {
        String newRestaurantId = "";
        String newBranchId = "";
        HashMap<String, Item> cartItems = getCartItems();
        if (cartItems == null)
            cartItems = new HashMap<>();
        if (cartItems.size() > 0) {
            Set<Map.Entry<String, Item>> entrySet = cartItems.entrySet();
            for (Map.Entry<String, Item> itemEntry : entrySet) {
                newRestaurantId = itemEntry.getValue().getRestaurantId();
                newBranchId = itemEntry.getValue().getBranchId();
                break;
            }
        }
        return newBranchId == null || newBranchId.isEmpty() || newBranchId.equals(productDetail.getBranchId());
    }

    /**
     * Both key and itemId are the product id, so the cart holds one entry per product. Price is
     * stored as text, which calculateItemCart parses back. The add-on flag is false, and the stock
     * is copied for later checks.
     */
    private Item getItem(ProductDetail productDetail) {
        Item item = new Item();
        item.setKey(productDetail.getId());
        item.setItemId(productDetail.getId());
        item.setSubCategoryId(productDetail.getSubCategoryId());
        item.setBranchId(productDetail.getBranchId());
        item.setImage(productDetail.getImage());
        item.setDeliveryType(CommonData.getDeliveryType());
        item.setPrice(productDetail.getActualPrice().toString());
        item.setLoaylityPoints(productDetail.getLoaylityPoints());
        item.setName(productDetail.getName().toString());
        item.setDescription(productDetail.getDescription().toString());
        item.setRedeemable(productDetail.getRedeemable());
        item.setAvailableStockQuantity(productDetail.getQuantity());
        item.setHasAddOns(false);
        item.setDatabase(1);
        return item;
    }

    /**
     * Same store-and-refresh steps as addItemToCart, used when lowering a quantity.
     */
    private void updateItemToCart(Item item) {
        HashMap<String, Item> cartItems = getCartItems();
        if (cartItems == null)
            cartItems = new HashMap<>();
        cartItems.put(item.getKey(), item);
        CommonData.saveData("MY_CART", cartItems);
        int quantity = getTotalQuantity(item.getItemId());
        productDetail.setItemQuantity(quantity);
        updateProductQuantityUI();
    }

    /**
     * Removes the entry by key and saves the map; any exception, such as from a null item, is
     * caught and logged.
     */
    private void deleteItem(Item item) {
        try {
            HashMap<String, Item> cartItems = getCartItems();
            if (cartItems == null)
                cartItems = new HashMap<>();
            cartItems.remove(item.getKey());
            CommonData.saveData("MY_CART", cartItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each product's stored cart quantity into the given list and returns the same list.
     * Each product makes getTotalQuantity read the stored cart again.
     */
    ArrayList<ProductDetail> setItemQuantity(ArrayList<ProductDetail> productDetails) {

        HashMap<String, Item> cartItems = getCartItems();
        if (cartItems == null) {
            cartItems = new HashMap<>();
        }

        for (int i = 0; i < productDetails.size(); i++) {

            String baseItemId = productDetails.get(i).getId();
            Item cartItem = cartItems.get(baseItemId);

            if (cartItem != null) {
                int itemCount = cartItem.getQuantity();
            }

            int itemQuantity = getTotalQuantity(baseItemId);
            productDetails.get(i).setItemQuantity(itemQuantity);
        }
        return productDetails;
    }

    /**
     * Because cart keys are product ids, this is a direct lookup. It returns the stored quantity
     * for itemId, or 0 when the cart is empty or has no such entry.
     */
    private int getTotalQuantity(String itemId) {
        HashMap<String, Item> cartItems = getCartItems();
        if (cartItems == null)
            cartItems = new HashMap<>();
        int quantityCount = 0;
        int size = cartItems.size();
        if (size > 0) {
            int itemQuantity = 0;
            Item item2 = cartItems.get(itemId);

            if (item2 != null)
                itemQuantity = item2.getQuantity();
            quantityCount = quantityCount + itemQuantity;
        }
        return quantityCount;
    }

}
