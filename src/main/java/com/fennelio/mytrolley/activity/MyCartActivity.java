/*
 * Shows the shopping cart, totals it, and runs the checkout step that sends the cart to the
 * server. setListView rebuilds mCartItems from the stored "MY_CART" map and "MY_ADDON_CART" list
 * and binds them to a CartAdapter. onUpdateScreen then recomputes the subtotal, discount and
 * loyalty points, saves a PaymentInfo under "PAYMENT_INFO" and refreshes the views. The proceed
 * button first checks login and phone verification, then calls one of three server methods, chosen
 * by the "alternatedialog" preference and the "reorder" extra. A 200 response makes
 * productDetailsLay INVISIBLE, which the button reads as "cart accepted"; any other response marks
 * out-of-stock quantities on the items. Promo codes come from the bottom dialog or from an
 * activity result, and both cap the discount at the subtotal.
 */
package com.fennelio.mytrolley.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.CartAdapter;
import com.fennelio.mytrolley.adapter.MyCartAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.interfaces.CartCallback;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.PaymentInfo;
import com.fennelio.mytrolley.model.editorderdetails.Editorderdetails;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.InfoUtils;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.CustomAlertDialog;
import com.fennelio.mytrolley.util.roundimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCartActivity extends BaseActivity implements View.OnClickListener, MyCartAdapter.ItemOnClick, CartCallback {
    private static final String TAG = MyCartActivity.class.getName(); private ImageView ivBack;
    private TextView txtTitles, txtDescription, txtItems, txtItemTotalPrice, txtRestronName,
            txtDeliveryType, txtTotalAmount, txtVatPrice, tvPromoCode, txtPomoApply,
            txtDeliveryFee, txtDeleveryTime, txtAddMoreItems, tvTotalPonits, txtFinalAmount;
    private RecyclerView rvSelectedItem;
    /**
     * Taken from the first cart item in setListView; it stays null while the cart is empty.
     */
    private Store restaurantDetails;
    private RelativeLayout deliveryParent, discountParent;
    private LinearLayout promoParent, checkoutLayout;
    private TextView tvDiscount;
    CardView promoParentLay;

    private RoundedImageView ivResturent;
    private Button btnProceed;
    private PaymentInfo paymentInfo;
    /**
     * Product list loaded from the cart database in onCreate and changed by the adapter's add and
     * remove callbacks; only the "add more items" action writes it back to the database.
     */
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private CartHelper cartHelper = new CartHelper();

    /**
     * Working cart, rebuilt by each setListView call from the "MY_CART" map plus the
     * "MY_ADDON_CART" list; the totals, the adapter and every request body read from this list.
     */
    private List<com.fennelio.mytrolley.model.Item> mCartItems;
    /**
     * An empty code means no promo is applied; promoValue is subtracted from the total and is
     * reset to 0 whenever the code is cleared.
     */
    private String promoCode = "";
    private float promoValue = 0;
    private static final int MARGIN = 2;
    private static final int CORNER = 15;
   /**
    * Copied into PaymentInfo on each screen refresh.
    */
   private String deliveryType;
    SharedPreference sharedPreference;
    /**
     * Values read from SharedPreference or from the intent. alternatedialog equal to "yes" routes
     * checkout through callprice. reorder equal to "1" routes it through addToCart1 with
     * getBranchId, and bookingId goes into the edit-order request.
     */
    String allBranches,alternatedialog,getBranchId,reorder,bookingId, extraamount, PhoneVerified;
    Dialog dialog;
    NestedScrollView scrollContainerMain ;
    LinearLayout productDetailsLay ;
    CartAdapter cartAdapter;
    /**
     * Set to 1 by the first successful addToCart response. While it is 1 and an access token
     * exists, every onUpdateScreen call sends the cart again through addToCart2, so stock and
     * delivery mode are checked after each change.
     */
    int IS_BREAK_DOWN = 0;
    /**
     * Delivery mode read with optInt from the "deliveryMode" field of the addToCart response, so
     * it is 0 when the field is absent; it is copied into the saved PaymentInfo.
     */
    int VEHICLE_TYPE = 0;
    /**
     * Both stay "0.0" unless the saved location in onCreate splits into at least two parts; they
     * are sent with the add-to-cart and promo requests.
     */
    String lat = "0.0";
    String lng = "0.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mode is chosen before the layout is inflated, so initComponent's check of
        // getDefaultNightMode sees the mode that was just selected.
        if (MyApplication.getApplication().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_my_cart);
        // initComponent must run before setListView, because setListView and onUpdateScreen write
        // to the views it looks up; handleBack also needs ivBack to be set.
        initComponent();
        handleBack(ivBack);

        listCartDetails = getDataFromDb();
        sharedPreference = new SharedPreference(MyCartActivity.this);

        allBranches = sharedPreference.getkeys("allBranches");
        Log.e("allBranches==",allBranches);
        com.fennelio.mytrolley.util.Log.e("PhoneVerified2==", sharedPreference.getkeys("PhoneVerified"));
        // The saved location is stored as comma-separated text. For example, "25.2,55.3" splits
        // into two parts and sets lat to "25.2" and lng to "55.3"; a value with no comma leaves
        // both at "0.0".
        String[] listValue = CommonData.getData("SAVED_LOCATION").toString().split(",");

        if(listValue.length > 1){
            lat = listValue[0];
            lng = listValue[1];

        }
        // If the cart is empty, onUpdateScreen inside this call leaves the screen at once; the
        // reorder and preference fields below are only used later, by button clicks.
        setListView();

            // The reorder flag and branch are taken only when the "reorder" extra is present and
            // non-empty. When the extra is absent, reorder stays null and checkAuthorisation falls
            // back to addToCart.
            if(getIntent().getStringExtra("reorder") != null) {
                if (!getIntent().getStringExtra("reorder").isEmpty()) {
                    getBranchId = getIntent().getStringExtra("getBranchId");
                    reorder = getIntent().getStringExtra("reorder");
                    Log.e("bookingId5==", getBranchId);
                    Log.e("reorder==", reorder);
                }
            }
            alternatedialog = sharedPreference.getkeys("alternatedialog") ;
            bookingId = sharedPreference.getkeys("bookingId");
        Log.e("alternatedialog7==",alternatedialog);
        Log.e("bookingId==",bookingId);

        Log.e("bookingId3==",String.valueOf(CommonData.getData("BRANCH_ID")));

        com.fennelio.mytrolley.util.Log.e("restaurantsBranchId88==",sharedPreference.getkeys("restaurantsBranchId"));
    }

    @Override
    public void clearPromoCode() {
        promoCode = "";
        promoValue = 0;
    }

    /**
     * Returns an empty list instead of null, so the add and remove callbacks can use the result
     * without a check.
     */
    private ArrayList<ProductDetail> getDataFromDb() {
        ArrayList<ProductDetail> dbProducts = CommonData.getCartItems();
        return dbProducts == null ? new ArrayList<>() : dbProducts;
    }

    /**
     * mCartItems is read again from storage on every call, so the list always shows what "MY_CART"
     * and "MY_ADDON_CART" hold at that moment. The method then works out each item's unit price
     * with add-ons, binds a new adapter and refreshes the totals.
     */
    private void setListView() {
        mCartItems = getCartItems();

        List<com.fennelio.mytrolley.model.Item> listAddonCart;
        try {
            // A stored value that is not a List makes the cast throw, and the catch falls back to
            // an empty add-on list.
            listAddonCart = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception ex) {
            listAddonCart = new ArrayList<>();
        }
        mCartItems.addAll(listAddonCart);

        if(mCartItems.size() > 0) {
            restaurantDetails = mCartItems.get(0).getRestaurantDetails();
        }

        for (int i = 0; i < mCartItems.size(); i++) {
            Item cartItem = mCartItems.get(i);

            // Unit price plus all add-on prices, without quantity. For example, a price of "10.00"
            // with add-ons "1.50" and "2.00" gives priceWithAddOns 13.5.
            float price = Float.parseFloat(mCartItems.get(i).getPrice());
            float priceWithAddons = 0;
            for (int j = 0; j < cartItem.getAddonItems().size(); j++) {
                priceWithAddons = priceWithAddons + Float.parseFloat(cartItem.getAddonItems().get(j).getPrice());
            }
            mCartItems.get(i).setPriceWithAddOns(price + priceWithAddons);

        }

        // A new adapter is created on each call instead of updating the old one, so cartAdapter
        // always points at the list just built; the out-of-stock handlers notify this instance.
        cartAdapter = new CartAdapter(this, mCartItems);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvSelectedItem.setLayoutManager(layoutManager);
        rvSelectedItem.setItemAnimator(new DefaultItemAnimator());
        rvSelectedItem.setNestedScrollingEnabled(false);
        rvSelectedItem.setAdapter(cartAdapter);

        onUpdateScreen();
    }

    @Override
    public void onUpdateScreen() {
        // With an empty cart the screen is left and nothing below runs, so no PaymentInfo is saved
        // and no request is sent.
        if (mCartItems.size() == 0) {
            Transition.transitBack(this);
            return;
        }
        // Worked example: item A has quantity 2, price "5.00" and one add-on of "1.00"; item B has
        // quantity 1 and price "3.00". subTotal = 2*(5+1) + 1*3 = 15. With promoValue 4, zero VAT
        // and zero delivery, totalAmount = 11.
        float totalAmount = 0;
        float subTotal = 0;
        float vat = 0;
        float deliveryCharge = 0;
        float totalLoayltyPoints = 0;
        for (Item item : mCartItems) {
            int quantity = item.getQuantity();
            float itemPrice = Float.parseFloat(item.getPrice());
            float totalAddonPrice = 0;
            for (int i = 0; i < item.getAddonItems().size(); i++) {
                totalAddonPrice = totalAddonPrice + Float.parseFloat(item.getAddonItems().get(i).getPrice());
            }
            subTotal = subTotal + (quantity * (itemPrice + totalAddonPrice));
            // Points are earned only by items that are not redeemable. For example, quantity 3 at
            // 10 points each adds 30.
            if (!(item.isRedeemable())) {
                totalLoayltyPoints = totalLoayltyPoints + ((float) quantity * item.getLoaylityPoints());
            }
        }

        // Counts cart lines, not units, so 2 of A and 1 of B shows "2 items";
        // PaymentInfo.setQuantity below uses the same count.
        String totalItemsStr = mCartItems.size() + " " + getString(R.string.items);
        txtItems.setText(totalItemsStr);
        txtItemTotalPrice.setText(CommonUtil.getFormattedPrice(this, subTotal));

        txtItemTotalPrice.setText(CommonUtil.getFormattedPrice(this, subTotal));

        // Promo Code
        if (promoCode.isEmpty()) {
            promoParent.setVisibility(View.GONE);
            discountParent.setVisibility(View.GONE);
            txtPomoApply.setVisibility(View.VISIBLE);
        } else {
            promoParent.setVisibility(View.VISIBLE);
            discountParent.setVisibility(View.VISIBLE);
            txtPomoApply.setVisibility(View.GONE);
            tvDiscount.setText("-" + CommonUtil.getFormattedPrice(this, promoValue));
        }

        // Delivery Charges
        deliveryParent.setVisibility(View.VISIBLE);
        txtDeliveryFee.setText("Free");

        // Vat
        vat = ((0 * subTotal) / 100);
        txtVatPrice.setText(CommonUtil.getFormattedPrice(this, vat));

        totalAmount = subTotal + vat + deliveryCharge - promoValue;

        txtTotalAmount.setText(CommonUtil.getFormattedPrice(this, totalAmount));

        txtFinalAmount.setText(CommonUtil.getFormattedPrice(this, totalAmount));
        Log.e("totalAmount==",CommonUtil.getFormattedPrice(this, totalAmount));

        if (totalLoayltyPoints > 0) {
            tvTotalPonits.setVisibility(View.VISIBLE);
            tvTotalPonits.setText(CommonUtil.getFormattedPoints(this, totalLoayltyPoints));
        } else {
            tvTotalPonits.setVisibility(View.GONE);
        }

        // A fresh PaymentInfo is built on each refresh and saved under "PAYMENT_INFO". The
        // addToCart handlers later read it back and change only the vehicle type. The promo fields
        // are set only while a code is applied.
        paymentInfo = new PaymentInfo();
        paymentInfo.setQuantity(mCartItems.size());
        paymentInfo.setSubTotal(subTotal);
        paymentInfo.setDeliveryCharges(0);
        paymentInfo.setVat(vat);
        paymentInfo.setTotalAmount(totalAmount);
        paymentInfo.setTotalLoyaltiPoints(totalLoayltyPoints);
        paymentInfo.setDeliveryType(deliveryType);
        paymentInfo.setVehicleType(VEHICLE_TYPE);
        if(!promoCode.isEmpty()) {
            paymentInfo.setPromocode(promoCode);
            paymentInfo.setPromoValue(promoValue);
        }
        CommonData.saveData("PAYMENT_INFO", paymentInfo);

        // Once a breakdown has succeeded, any change to the cart or the promo sends the cart to
        // the server again, but only for a logged-in user.
        if (IS_BREAK_DOWN == 1 && CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
            addToCart2(false);
        }

    }

    /**
     * Copies the values of the stored "MY_CART" map into a new list. A null map, an empty map or a
     * value that fails the cast gives an empty list. HashMap iteration order is not defined, so
     * the on-screen order follows the map rather than the order items were added.
     */
    private List<Item> getCartItems() {
        List<Item> cartItems = new ArrayList<>();
        HashMap<String, Item> dbCartItems = null;
        try {
            dbCartItems = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception exp) {
        }
        if (dbCartItems == null) return cartItems;
        if (dbCartItems.size() == 0) return cartItems;
        for (Map.Entry<String, Item> item : dbCartItems.entrySet()) {
            cartItems.add(item.getValue());
        }
        return cartItems;
    }

    /**
     * Binds the views and sets the footer for the current login state. A null or empty token shows
     * "login/sign up" and hides the checkout layout. A logged-in user sees the checkout layout,
     * and the button reads checkout or verify OTP depending on whether the phone is verified.
     */
    private void initComponent() {
        rvSelectedItem = (RecyclerView) findViewById(R.id.rvSelectedItem);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivResturent = (RoundedImageView) findViewById(R.id.ivResturent);
        txtTitles = (TextView) findViewById(R.id.txtTitles);
        btnProceed = (Button) findViewById(R.id.btnProceed);
        txtRestronName = (TextView) findViewById(R.id.txt_restronName);
        txtDeliveryType = (TextView) findViewById(R.id.txtDeliveryType);
        txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
        txtVatPrice = (TextView) findViewById(R.id.txtVatPrice);
        txtPomoApply = (TextView) findViewById(R.id.txtPomoApply);
        promoParentLay = (CardView) findViewById(R.id.promoParent_lay);
        txtItemTotalPrice = (TextView) findViewById(R.id.txtItemTotalPrice);
        txtDescription = (TextView) findViewById(R.id.txt_description);
        txtDeleveryTime = (TextView) findViewById(R.id.txtDeleveryTime);
        txtItems = (TextView) findViewById(R.id.txtItems);
        txtAddMoreItems = (TextView) findViewById(R.id.txtAddMoreItems);
        txtDeliveryFee = (TextView) findViewById(R.id.txtDeliveryFee);
        deliveryParent = (RelativeLayout) findViewById(R.id.deliveryParent);
        promoParent = (LinearLayout) findViewById(R.id.promoParent);
        tvPromoCode = (TextView) findViewById(R.id.tvPromoCode);
        discountParent = (RelativeLayout) findViewById(R.id.discountParent);
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        checkoutLayout = (LinearLayout) findViewById(R.id.checkout_layout);
        txtFinalAmount = (TextView) findViewById(R.id.txtFinalAmount);
        tvTotalPonits = (TextView) findViewById(R.id.tvTotalPonits);
        productDetailsLay = (LinearLayout) findViewById(R.id.productDetailsLay);
        scrollContainerMain = (NestedScrollView) findViewById(R.id.scrollContainerMain);

        // The back icon switches to its white drawable only when night mode is active.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
        }
        txtTitles.setText(R.string.my_trolly);
        ivBack.setOnClickListener(this);
        btnProceed.setOnClickListener(this);
        txtAddMoreItems.setOnClickListener(this);
        promoParentLay.setOnClickListener(this);
        findViewById(R.id.ivRemovePromoCode).setOnClickListener(this);
        if (CommonData.getAccessToken() == null) {
            btnProceed.setText(getResources().getString(R.string.login_signup));
            checkoutLayout.setVisibility(View.GONE);
        } else if (CommonData.getAccessToken().isEmpty()) {
            btnProceed.setText(getResources().getString(R.string.login_signup));
            checkoutLayout.setVisibility(View.GONE);
        } else {
            checkoutLayout.setVisibility(View.VISIBLE);
            if (CommonData.getUserInfo().isPhoneVerified()) {
                checkoutLayout.setVisibility(View.VISIBLE);
                btnProceed.setText(getResources().getString(R.string.checkout));
            } else {
                btnProceed.setText(getResources().getString(R.string.verify_otp));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.txtAddMoreItems:
                // Replaces the database cart with listCartDetails, then returns result code 852 to
                // the calling screen and closes this one.
                CommonData.deleteCartItems();
                CommonData.saveCartItems(listCartDetails);
                setResult(852,new Intent());
                finish();
                break;
            case R.id.ivRemovePromoCode:
                // Clears the promo and refreshes, which hides the promo and discount rows and
                // shows the apply link again.
                promoCode = "";
                promoValue = 0;
                onUpdateScreen();
                break;
            case R.id.txtPomoApply:
            case R.id.promoParent_lay:
                // Promo codes need a non-empty access token; otherwise a login message is shown
                // instead of the dialog.
                if (CommonData.getAccessToken() == null) {
                    showLoginError();
                } else if (CommonData.getAccessToken().isEmpty()) {
                    showLoginError();
                } else {
                    showPromoDialog();
                }
                break;
            case R.id.btnProceed:
                // An empty cart does nothing. An INVISIBLE productDetailsLay means an addToCart
                // call has already succeeded, so the button moves straight on: to
                // CalculationActivity when alternatedialog is "yes", otherwise to
                // CompletePaymentActivity after this screen closes. Before that, a missing token
                // opens login and anything else goes through checkAuthorisation.
                if (mCartItems.size() > 0) {
                    Log.e("test","test1");
                    if (productDetailsLay.getVisibility() == View.INVISIBLE) {
                        Log.e("test","test2");
                        if(alternatedialog.equals("yes")) {
                            Transition.startActivity(this, CalculationActivity.class);
                        }
                       else {
                            Log.e("test","test3");
                            finish();
                            Transition.startActivity(this, CompletePaymentActivity.class);
                        }
                    }
                    else {
                        if (CommonData.getAccessToken() == null) {
                            goToLogin();
                        } else if (CommonData.getAccessToken().isEmpty()) {
                            goToLogin();
                        } else {
                            Log.e("test","test4");
                            checkAuthorisation();
                        }
                    }
                }
                break;
        }
    }

    private void showLoginError() {
        InfoUtils.displayMessage(getResources().getString(R.string.login_to_apply_coupon), findViewById(R.id.parent));
    }

    /**
     * An unverified phone opens OTP verification. A verified user goes to callprice when
     * alternatedialog is "yes"; otherwise to addToCart1 when the "reorder" extra is non-empty and
     * equal to "1", or to addToCart when the extra is absent. A non-empty extra other than "1"
     * sends nothing.
     */
    private void checkAuthorisation() {

        UserDetails userDetails = CommonData.getUserInfo();
        if (userDetails.isPhoneVerified()) {
            if(alternatedialog.equals("yes")) {
                callprice(true);
            }
            else {
                Log.e("getBranchId7==",sharedPreference.getkeys("reorder"));
                if(getIntent().getStringExtra("reorder") != null) {
                    if (!getIntent().getStringExtra("reorder").isEmpty()) {
                        if (reorder.equals("1")) {
                            addToCart1(true);
                        }
                    }
                }
                else {
                    addToCart(true);
                }
            }
        } else {
            goToOtp(userDetails);
        }

    }

    /**
     * Sends product ids and quantities together with bookingId to the edit-order endpoint. A
     * response with data clears four saved amount keys and closes this screen. It then empties the
     * cart, shows a toast and opens HomeActivity when allBranches is "1", or
     * MainStoreCategoryListActivity otherwise. A response without data, or a failure, changes
     * nothing on screen.
     */
    private void callprice(boolean isCheckIntResponse) {
        com.fennelio.mytrolley.util.Log.e("booking7==","test");
        RestClient.getApiInterface().editorderdetails(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), getItemsForApiCall2()).enqueue(new ResponseResolver<Editorderdetails>(this, true, true) {
            @Override
            public void success(final Editorderdetails editorderdetails) {
                Log.e("data7==", String.valueOf(editorderdetails.getData()));

                if(editorderdetails.getData() != null) {
                    Log.e("data8==", String.valueOf(editorderdetails.getData()));
                    // The amount to collect is kept in extraamount; the preference keys below are
                    // reset to empty strings rather than removed.
                    extraamount = String.valueOf(editorderdetails.getData().getCashToBeCollected());
                    Log.e("getCashToBeCollected==", String.valueOf(editorderdetails.getData().getCashToBeCollected()));

                    sharedPreference.addkeys("getCashToBeCollected","");
                    sharedPreference.addkeys("getPendingRefundAmount","");
                    sharedPreference.addkeys("getOldTotal","");
                    sharedPreference.addkeys("getOverAllTotal","");
                            finish();
                            CommonUtil.clearCart();
                            Toast.makeText(MyCartActivity.this, "Payment Successful", Toast.LENGTH_LONG).show();

                    if(allBranches.equals("1")) {
                        Transition.startActivity(MyCartActivity.this, HomeActivity.class);
                    }
                    else {
                        Transition.startActivity(MyCartActivity.this, MainStoreCategoryListActivity.class);
                    }


                }
            }

            @Override
            public void failure(APIError error) {
                Log.e("ERROR->", error.getMessage());
            }
        });
    }

    private void goToLogin() {
        // RETURN_BACK asks login to come back here. The result arrives under
        // REQ_CODE_AUTHORIZATION, which only refreshes the footer, so the user presses proceed
        // again afterwards.
        Bundle bundle = new Bundle();
        bundle.putBoolean("RETURN_BACK", true);
        Transition.transitForResult(this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
    }

    private void goToOtp(UserDetails userDetails) {
        // Passes the stored country code and phone number so the OTP screen can verify that
        // number; its result also comes back under REQ_CODE_AUTHORIZATION.
        Bundle bundle = new Bundle();
        bundle.putString("country_code_key", userDetails.getCountryCode());
        bundle.putString("phone_number_key", userDetails.getPhoneNo());
        bundle.putBoolean("RETURN_BACK", true);
        Transition.transitForResult(this, OtpVarificationActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
    }

    @Override
    public void addItemOnClick(ProductDetail model) {
        // Adds to listCartDetails, but setListView rebuilds the screen from "MY_CART" and
        // "MY_ADDON_CART", not from this list.
        listCartDetails.add(cartHelper.getMeanuItem(model));
        Log.e("addItemOnClick: ", "" + listCartDetails.toString() );
        setListView();
    }

    @Override
    public void removeItemOnClick(ProductDetail model) {
        // cartHelper updates listCartDetails in place before the screen is rebuilt from storage.
        cartHelper.removeItemFromCart(listCartDetails,model);
        setListView();
    }

    /**
     * Sends the cart with the branch saved in the "restaurantsBranchId" preference. A 200 response
     * records the delivery mode, marks the cart as accepted, saves the allergy note and opens
     * CompletePaymentActivity. Any other response updates stock on the listed items and shows the
     * server message.
     */
    private void addToCart(boolean isCheckIntResponse) {
        Log.e("check->","2");
        CommonParams.Builder builder = new CommonParams.Builder();
        Log.e("addToCart: ", getItemsForApiCall().toString() + " : " + builder.build().toString());
        Log.e("ProductJSON", getItemsForApiCall().toString());
        RestClient.getApiInterface().addToCart(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), getItemsForApiCall()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                try {
                    // The response data is parsed as a JSONObject; a parse error or a missing
                    // field is only printed, so neither branch finishes its screen changes.
                    JSONObject jsonObject = new JSONObject(commonResponse.getData().toString());
                    // The status code is compared as the string "200", not as a number.
                    if (commonResponse.getStatusCode().equals("200")) {

                        VEHICLE_TYPE = jsonObject.optInt("deliveryMode");
                        String deliveryTypeStr = jsonObject.optString("deliveryModesString");
                        txtDeliveryType.setText(deliveryTypeStr);

                        // Reads back the PaymentInfo saved by the latest onUpdateScreen call, so
                        // only the vehicle type changes in the stored copy.
                        paymentInfo = (PaymentInfo) CommonData.getData("PAYMENT_INFO");
                        paymentInfo.setVehicleType(VEHICLE_TYPE);
                        CommonData.saveData("PAYMENT_INFO", paymentInfo);



                        // INVISIBLE keeps the layout's space, unlike GONE, and onClick treats this
                        // state as the sign that the cart was accepted.
                        productDetailsLay.setVisibility(View.INVISIBLE);

                        setFooter();
                        // The note typed in etDescription is saved under "ALLERGIC_ADVICE", and
                        // "ADDRESS_ID" is reset to an empty string before payment.
                        String description = ((EditText) findViewById(R.id.etDescription)).getText().toString().trim();
                        CommonData.saveData("ALLERGIC_ADVICE",description);
                        CommonData.saveData("ADDRESS_ID","");

                            Transition.startActivity(MyCartActivity.this, CompletePaymentActivity.class);
                            // From here on, every screen refresh sends the cart again through
                            // addToCart2.
                            IS_BREAK_DOWN = 1;
                            // The scroll is posted so it runs after layout, when
                            // productDetailsLay.getTop() holds its real position.
                            if (productDetailsLay.getVisibility()== View.INVISIBLE)
                                scrollContainerMain.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollContainerMain.scrollTo(0, productDetailsLay.getTop());

                                    }
                                });
                            // productDetailsLay was made INVISIBLE just above, so the first branch
                            // matches and none of the login or authorisation calls run.
                            if (mCartItems.size() > 0) {
                                if (productDetailsLay.getVisibility() == View.INVISIBLE) {

                                } else if (CommonData.getAccessToken() == null) {
                                    goToLogin();
                                } else if (CommonData.getAccessToken().isEmpty()) {
                                    goToLogin();
                                } else {
                                    checkAuthorisation();
                                }
                            }


                    }
                    else {
                        // Out-of-stock path: productDetailsLay is shown again, so the next proceed
                        // press goes back through checkAuthorisation. For example, a cart item
                        // "p1" and a response entry {"productId":"p1","quantity":2} set that
                        // item's available stock to 2; items not listed keep their previous value.
                        productDetailsLay.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObject.getJSONArray("outOfStockItems");
                        for(int i = 0; i< mCartItems.size(); i++){
                            Item cartItem = mCartItems.get(i);
                            for(int j = 0; j< jsonArray.length(); j++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                if(cartItem.getItemId().equals(jsonObject1.getString("productId"))) {
                                    mCartItems.get(i).setAvailableStockQuantity(jsonObject1.getInt("quantity"));
                                }
                            }
                        }
                        // Refreshes the current adapter so rows can show the new stock quantities.
                        cartAdapter.notifyDataSetChanged();
                        // The OK button has no action of its own; the user has to adjust the cart
                        // and press proceed again.
                        new CustomAlertDialog.Builder(MyCartActivity.this)
                                .setTitle("Warning")
                                .setMessage(commonResponse.getMessage())
                                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }).show();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
            @Override
            public void failure(APIError error) {
                Log.e("ERROR->", error.getMessage());
            }
        });
    }

    /**
     * Sends the same request as addToCart but does not open the payment screen. It is called from
     * onUpdateScreen while IS_BREAK_DOWN is 1, so each cart change is checked again. A non-200
     * reply makes productDetailsLay visible again, which sends the next proceed press back through
     * authorisation.
     */
    private void addToCart2(boolean isCheckIntResponse) {
        Log.e("check->","3");
        CommonParams.Builder builder = new CommonParams.Builder();
        Log.e("addToCart: ", getItemsForApiCall().toString() + " : " + builder.build().toString());
        Log.e("ProductJSON", getItemsForApiCall().toString());
        RestClient.getApiInterface().addToCart(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), getItemsForApiCall()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(commonResponse.getData().toString());
                    if (commonResponse.getStatusCode().equals("200")) {

                        VEHICLE_TYPE = jsonObject.optInt("deliveryMode");
                        String deliveryTypeStr = jsonObject.optString("deliveryModesString");
                        txtDeliveryType.setText(deliveryTypeStr);

                        paymentInfo = (PaymentInfo) CommonData.getData("PAYMENT_INFO");
                        paymentInfo.setVehicleType(VEHICLE_TYPE);
                        CommonData.saveData("PAYMENT_INFO", paymentInfo);



                        productDetailsLay.setVisibility(View.INVISIBLE);

                        setFooter();
                        String description = ((EditText) findViewById(R.id.etDescription)).getText().toString().trim();
                        CommonData.saveData("ALLERGIC_ADVICE",description);
                        CommonData.saveData("ADDRESS_ID","");
                        IS_BREAK_DOWN = 1;
                        if (productDetailsLay.getVisibility()== View.INVISIBLE)
                            scrollContainerMain.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollContainerMain.scrollTo(0, productDetailsLay.getTop());

                                }
                            });

                        if (mCartItems.size() > 0) {
                            if (productDetailsLay.getVisibility() == View.INVISIBLE) {

                            } else if (CommonData.getAccessToken() == null) {
                                goToLogin();
                            } else if (CommonData.getAccessToken().isEmpty()) {
                                goToLogin();
                            } else {
                                checkAuthorisation();
                            }
                        }


                    }
                    else {
                        productDetailsLay.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObject.getJSONArray("outOfStockItems");
                        for(int i = 0; i< mCartItems.size(); i++){
                            Item cartItem = mCartItems.get(i);
                            for(int j = 0; j< jsonArray.length(); j++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                if(cartItem.getItemId().equals(jsonObject1.getString("productId"))) {
                                    mCartItems.get(i).setAvailableStockQuantity(jsonObject1.getInt("quantity"));
                                }
                            }
                        }
                        cartAdapter.notifyDataSetChanged();
                        new CustomAlertDialog.Builder(MyCartActivity.this)
                                .setTitle("Warning")
                                .setMessage(commonResponse.getMessage())
                                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }).show();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
            @Override
            public void failure(APIError error) {
                Log.e("ERROR->", error.getMessage());

            }
        });
    }

    /**
     * The same flow as addToCart, but the request body comes from addcartobject, which uses the
     * branch id passed in the intent; the log lines print the other body.
     */
    private void addToCart1(boolean isCheckIntResponse) {
        Log.e("check->","1");
        CommonParams.Builder builder = new CommonParams.Builder();
        Log.e("addToCart: ", getItemsForApiCall().toString() + " : " + builder.build().toString());
        Log.e("ProductJSON", getItemsForApiCall().toString());
        RestClient.getApiInterface().addToCart(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), addcartobject()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(commonResponse.getData().toString());
                    if (commonResponse.getStatusCode().equals("200")) {

                        VEHICLE_TYPE = jsonObject.optInt("deliveryMode");
                        String deliveryTypeStr = jsonObject.optString("deliveryModesString");
                        txtDeliveryType.setText(deliveryTypeStr);

                        paymentInfo = (PaymentInfo) CommonData.getData("PAYMENT_INFO");
                        paymentInfo.setVehicleType(VEHICLE_TYPE);
                        CommonData.saveData("PAYMENT_INFO", paymentInfo);



                        productDetailsLay.setVisibility(View.INVISIBLE);

                        setFooter();
                        String description = ((EditText) findViewById(R.id.etDescription)).getText().toString().trim();
                        CommonData.saveData("ALLERGIC_ADVICE",description);
                        CommonData.saveData("ADDRESS_ID","");

                            Transition.startActivity(MyCartActivity.this, CompletePaymentActivity.class);
                            IS_BREAK_DOWN = 1;
                            if (productDetailsLay.getVisibility()== View.INVISIBLE)
                                scrollContainerMain.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollContainerMain.scrollTo(0, productDetailsLay.getTop());

                                    }
                                });
                            if (mCartItems.size() > 0) {
                                if (productDetailsLay.getVisibility() == View.INVISIBLE) {

                                } else if (CommonData.getAccessToken() == null) {
                                    goToLogin();
                                } else if (CommonData.getAccessToken().isEmpty()) {
                                    goToLogin();
                                } else {
                                    checkAuthorisation();
                                }
                            }


                    }
                    else {
                        productDetailsLay.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObject.getJSONArray("outOfStockItems");
                        for(int i = 0; i< mCartItems.size(); i++){
                            Item cartItem = mCartItems.get(i);
                            for(int j = 0; j< jsonArray.length(); j++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                if(cartItem.getItemId().equals(jsonObject1.getString("productId"))) {
                                    mCartItems.get(i).setAvailableStockQuantity(jsonObject1.getInt("quantity"));
                                }
                            }
                        }
                        cartAdapter.notifyDataSetChanged();
                        new CustomAlertDialog.Builder(MyCartActivity.this)
                                .setTitle("Warning")
                                .setMessage(commonResponse.getMessage())
                                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }).show();
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
            @Override
            public void failure(APIError error) {
                Log.e("ERROR->", error.getMessage());

            }
        });
    }

    void updatePromoApplied() {

    }

    /**
     * Closes any earlier promo dialog before building a new one. The dialog is full width and
     * pinned to the bottom, and it cannot be cancelled by back or by an outside touch, so only the
     * close button dismisses it.
     */
    void showPromoDialog() {

        if (dialog != null)
            dialog.dismiss();

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.custom_promo_dialog_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        final Button ivCancel = (Button) dialog.findViewById(R.id.ivClose);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button txtApply = (Button) dialog.findViewById(R.id.txtApply);
        txtApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final EditText etPromoCode = (EditText) dialog.findViewById(R.id.etPromocode);
                final String enterPromoCode = etPromoCode.getText().toString();
                // An empty code shows an inline error and sends no request.
                if (enterPromoCode.isEmpty()) {
                    etPromoCode.setError(getString(R.string.error_enter_promocode));
                    return;
                }
                applyPromoCode(enterPromoCode);
            }
        });

        dialog.show();

    }

    /**
     * Asks the order-breakdown endpoint for the discount, sending "BRANCH_ID", lat, lng and the
     * code as a form map. On success the code is applied, the discount is capped at the subtotal,
     * the screen is refreshed and the dialog is closed. On failure the server message is shown
     * inside the dialog.
     */
    private void applyPromoCode(final String promoCo) {
        final TextView tvError = (TextView) dialog.findViewById(R.id.tvError);
        // Hides any error from an earlier attempt before the new request starts.
        dialog.findViewById(R.id.tvError).setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("branchId", CommonData.getData("BRANCH_ID").toString())
                .add("latitude", lat)
                .add("longitude", lng)
                .add("promoCode", promoCo)
                .build();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("promoCode", promoCo);
        RestClient.getApiInterface().getOrderBreakDown(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, false) {
            @Override
            public void success(final CommonResponse commonResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(commonResponse.getData().toString());
                    // promoCode changes only on a successful reply, so a rejected code leaves any
                    // earlier promo in place.
                    promoCode = promoCo;
                    promoValue = (float) jsonObject.getDouble("discount");
                    tvPromoCode.setText(promoCode);
                    // Capping keeps the total from going below zero. For example, a discount of 20
                    // on a subtotal of 15 becomes 15, giving a total of 0.
                    if (promoValue > paymentInfo.getSubTotal()) {
                        promoValue = paymentInfo.getSubTotal();
                    }
                    onUpdateScreen();
                    if (dialog != null)
                        dialog.dismiss();
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                Log.e("ErrorPromo->", error.getMessage());
                TextView tvError = (TextView) dialog.findViewById(R.id.tvError);
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(error.getMessage());
            }
        });
    }


    /**
     * Shows or hides the checkout layout for the current token. For a logged-in user it does not
     * change the button text set in initComponent.
     */
    private void setFooter() {
        if (CommonData.getAccessToken() == null) {
            btnProceed.setText(getResources().getString(R.string.login_signup));
            checkoutLayout.setVisibility(View.GONE);
        } else if (CommonData.getAccessToken().isEmpty()) {
            btnProceed.setText(getResources().getString(R.string.login_signup));
            checkoutLayout.setVisibility(View.GONE);
        } else {
            checkoutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Body for the edit-order call. Each product carries "quantity", not the "cartQuantity" used
     * by the add-to-cart bodies, and the body also carries bookingId and "getEditBreakDown" as the
     * string "0".
     */
    private JsonObject getItemsForApiCall2() {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < mCartItems.size(); i++) {
            Item cartItem = mCartItems.get(i);
            JsonObject object = new JsonObject();
            object.addProperty("productId", cartItem.getItemId());
            object.addProperty("quantity", cartItem.getQuantity());
            jsonArray.add(object);
        }
        jsonObject.add("products", jsonArray);
        jsonObject.addProperty("bookingId", bookingId);
        jsonObject.addProperty("getEditBreakDown", "0");
        return jsonObject;
    }
    /**
     * Body for addToCart and addToCart2: product id, cart quantity and sub-category for each line,
     * plus the branch from the "restaurantsBranchId" preference and the saved coordinates.
     */
    private JsonObject getItemsForApiCall() {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < mCartItems.size(); i++) {
            Item cartItem = mCartItems.get(i);
            JsonObject object = new JsonObject();
            object.addProperty("productId", cartItem.getItemId());
            object.addProperty("cartQuantity", cartItem.getQuantity());
            object.addProperty("subCategoryId", cartItem.getSubCategoryId());
            jsonArray.add(object);
        }

        jsonObject.add("products", jsonArray);
        jsonObject.addProperty("branchId", sharedPreference.getkeys("restaurantsBranchId"));
        jsonObject.addProperty("latitude",lat);
        jsonObject.addProperty("longitude",lng);
        return jsonObject;
    }

    /**
     * Same shape as getItemsForApiCall, but the branch comes from the getBranchId intent extra
     * used for reorders.
     */
    private JsonObject addcartobject() {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < mCartItems.size(); i++) {
            Item cartItem = mCartItems.get(i);
            JsonObject object = new JsonObject();
            object.addProperty("productId", cartItem.getItemId());
            object.addProperty("cartQuantity", cartItem.getQuantity());
            object.addProperty("subCategoryId", cartItem.getSubCategoryId());
            jsonArray.add(object);
        }

        jsonObject.add("products", jsonArray);
        jsonObject.addProperty("branchId", getBranchId);
        jsonObject.addProperty("latitude",lat);
        jsonObject.addProperty("longitude",lng);
        return jsonObject;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes not listed here are ignored. A promo result is accepted only with
        // RESULT_OK and is capped against the subtotal of the last refresh.
        switch (requestCode) {
            case AppConstant.REQ_CODE_AUTHORIZATION:
                // Coming back from login or OTP only updates the footer; the cart is not sent
                // again until proceed is pressed.
                setFooter();
                break;
            case AppConstant.REQ_PROMO_AMOUNT:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    promoCode = bundle.getString("promoCode");
                    promoValue = bundle.getFloat("amount");
                    tvPromoCode.setText(promoCode);
                    if (promoValue > paymentInfo.getSubTotal()) {
                        promoValue = paymentInfo.getSubTotal();
                    }
                    onUpdateScreen();
                }
                break;
            case AppConstant.REQ_PRODUCT_REPLACEMENT:
                if(resultCode == RESULT_OK){
                    // After a product replacement the cart is rebuilt from storage, so the totals
                    // and the adapter show the new items.
                    setListView();
                }
                break;
        }
    }
}
