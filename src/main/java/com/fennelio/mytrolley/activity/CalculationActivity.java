/*
 * Shows the amounts for an edited order, loads the payment methods allowed for the branch, and
 * sends the edited cart with the chosen method as an edit-order request. onCreate reads the
 * amounts and the booking, product and branch keys from SharedPreference, formats the amounts,
 * starts the asynchronous getPaymentMethods call and merges the two cached carts into mCartItems
 * through setListView. Pressing Next runs createBooking, which finds the selected method. Method
 * "5" first opens WebViewActivity and finishes in onActivityResult with the returned order id;
 * every other method goes straight to createBookingAPI. A successful edit clears the cart, blanks
 * the amount keys and opens the next screen.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.PaymentMethodAdapter;
import com.fennelio.mytrolley.adapter.PaymentMethodAdaptersecond;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.PaymentInfo;
import com.fennelio.mytrolley.model.PaymentMethod;
import com.fennelio.mytrolley.model.booking.Booking;
import com.fennelio.mytrolley.model.editorderdetails.Editorderdetails;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.fennelio.mytrolley.model.paymentMethods.CustomerData;
import com.fennelio.mytrolley.model.paymentMethods.GetPaymentMethodsResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.plugin.Slider;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CalculationActivity extends AppCompatActivity {
    /**
     * Source of the booking id, the amounts, the branch id and the user token read by this screen.
     * The amount keys are also blanked through it after a successful edit.
     */
    SharedPreference sharedPreference;
    /**
     * Request code for WebViewActivity; onActivityResult only handles the payment result when the
     * request code matches.
     */
    private static final int AREEBA_PAYMENT = 555;
    /**
     * Set in createBooking before the web payment starts and read back in onActivityResult to send
     * the same method. Because it is static, every instance shares it, and it keeps the last
     * selected id.
     */
    public static String PAYMENT_MODE_TYPE = "0";
    private RecyclerView rvPayment;
    private Store restaurantDetails;
    /**
     * Stays null until getPaymentMethods succeeds; createBooking then finds no selection and asks
     * the user to pick a method.
     */
    private  ArrayList<PaymentMethod> paymentMethods;
    private Slider sliderPayment;
    private CustomerData customerData;
    /**
     * Items from MY_CART followed by items from MY_ADDON_CART, filled by setListView;
     * getItemsForApiCall2 turns each one into a product entry.
     */
    private List<Item> mCartItems;
    Button btnNext;

    RecyclerView.LayoutManager mLayoutManager;
    private ImageView ivBack;

    TextView txt_extraamount,txt_refundamount,txt_previoustotal,txt_newtotal,txtFinalAmount;

    /**
     * Cash to be collected rounded to a whole number, e.g. 12.5 becomes 13; it is only logged.
     */
    Integer extraamount;
    String bookingId;
    String value;
    String productid;
    private Booking booking;
    private PaymentInfo paymentInfo;
    PaymentMethodAdaptersecond paymentMethodAdaptersecond;
    /**
     * "1" sends the user to HomeActivity after a successful edit; any other value sends them to
     * MainStoreCategoryListActivity.
     */
    String allBranches;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation);
        sharedPreference = new SharedPreference(CalculationActivity.this);
        mLayoutManager = new LinearLayoutManager(this);
        sliderPayment = (Slider) findViewById(R.id.sliderNew);

        // These keys must already be written by the screen that opens this one.
        bookingId = sharedPreference.getkeys("bookingId");
        productid = sharedPreference.getkeys("productid");
        value = sharedPreference.getkeys("value");
        productid = sharedPreference.getkeys("productid");
        allBranches = sharedPreference.getkeys("allBranches");

        txt_extraamount = (TextView) findViewById(R.id.txt_extraamount);
        txt_refundamount = (TextView) findViewById(R.id.txt_refundamount);
        txt_previoustotal = (TextView) findViewById(R.id.txt_previoustotal);
        txt_newtotal = (TextView) findViewById(R.id.txt_newtotal);
        txtFinalAmount = (TextView) findViewById(R.id.txtFinalAmount);


        ivBack = (ImageView) findViewById(R.id.ivBack);
        btnNext = (Button) findViewById(R.id.btnNext);
        rvPayment = (RecyclerView) findViewById(R.id.rvPayment);



        // Each amount key must hold numeric text. Float.parseFloat throws on empty or non-numeric
        // text, and onCreate stops there.
        txt_extraamount.setText(CommonUtil.getFormattedPrice(CalculationActivity.this,
                Float.parseFloat(sharedPreference.getkeys("getCashToBeCollected"))));
        txt_refundamount.setText(CommonUtil.getFormattedPrice(CalculationActivity.this,
                Float.parseFloat(sharedPreference.getkeys("getPendingRefundAmount"))));
        txt_previoustotal.setText(CommonUtil.getFormattedPrice(CalculationActivity.this,
                Float.parseFloat(sharedPreference.getkeys("getOldTotal"))));
        txt_newtotal.setText(CommonUtil.getFormattedPrice(CalculationActivity.this,
                Float.parseFloat(sharedPreference.getkeys("getOverAllTotal"))));

       // Whole-number copy of the amount, rounded from the same float value parsed above.
       extraamount = Math.round(Float.parseFloat(sharedPreference.getkeys("getCashToBeCollected")));

        // The final amount shown is the cash to be collected, not the new overall total.
        txtFinalAmount.setText(CommonUtil.getFormattedPrice(CalculationActivity.this,
                Float.parseFloat(sharedPreference.getkeys("getCashToBeCollected"))));




        // Asynchronous: until the response arrives, paymentMethods is null and Next only shows the
        // select-method dialog.
        getPaymentMethods();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("extraamount==", String.valueOf(extraamount));


                // Runs the whole submit path: selection check, optional web payment, then the edit
                // request.
                createBooking();
            }
        });
        Log.e("BRANCH_ID==", sharedPreference.getkeys("branchId"));

        // mCartItems must be filled before createBookingAPI builds the request from it.
        setListView();

    }
    /**
     * Builds mCartItems and stores each item's price plus the sum of its add-on prices; e.g. price
     * "10.5" with add-ons "2" and "1.5" gives 14.0. Every price string must parse as a float, and
     * getAddonItems must return a list.
     */
    private void setListView() {


        List<Item> catItemlist = getCartItems();
        mCartItems = new ArrayList<>();

        mCartItems.addAll(catItemlist);

        List<Item> addOnCartList;
        try {
            // Unchecked cast from the shared cache; any exception, such as a ClassCastException,
            // leaves an empty add-on list.
            addOnCartList = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            addOnCartList = new ArrayList<>();
        }

        mCartItems.addAll(addOnCartList);

        // The store details come from the first item, so they stay null for an empty cart.
        if (mCartItems.size() > 0)
            restaurantDetails = mCartItems.get(0).getRestaurantDetails();

        for (int j = 0; j < mCartItems.size(); j++) {

            Item cartItem = mCartItems.get(j);
            // Uses the item's own price; add-on prices are summed separately below.
            Float itemPrice = Float.parseFloat(mCartItems.get(j).getPrice());

            float addOnPrice = 0;
            for (int i = 0; i < cartItem.getAddonItems().size(); i++) {
                addOnPrice = addOnPrice + Float.parseFloat(cartItem.getAddonItems().get(i).getPrice());
            }
            Float totalPrice = itemPrice + addOnPrice;
            mCartItems.get(j).setPriceWithAddOns(totalPrice);
        }
    }
    /**
     * Returns the values of the MY_CART map. The order follows HashMap iteration, not the order in
     * which items were added. A missing, empty or wrongly typed entry gives an empty list.
     */
    private List<Item> getCartItems() {
        List<Item> mCartItems = new ArrayList<>();
        HashMap<String, Item> hashMap;
        try {
            hashMap = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
            hashMap = null;
        }


        if (hashMap == null)
            return mCartItems;
        if (hashMap.size() == 0)
            return mCartItems;


        for (Map.Entry<String, Item> entry : hashMap.entrySet()) {
            mCartItems.add(entry.getValue());
        }
        return mCartItems;
    }

    /**
     * If more than one method is selected, the last one in list order wins. With none selected, it
     * shows an error and resets the payment slider so the user can slide again.
     */
    private void createBooking() {
        String mode_of_payment = "";
        if (paymentMethods != null)
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod.isSelected()) {
                mode_of_payment = paymentMethod.getId();
            }
        }

        if (mode_of_payment.isEmpty()) {
            SingleBtnDialog.with(CalculationActivity.this).setCancelable(true).setMessage(getResources().getString(R.string.error_select_payment_method)).show();
            sliderPayment.setProgress(0);
            return;
        }
        // Remembered so onActivityResult can reuse the method after the web payment returns.
        PAYMENT_MODE_TYPE = mode_of_payment;


        new CommonParams.Builder().add("restaurantId", CommonData.getData("RESTAURANT_ID"))
                .add("branchId", CommonData.getData("BRANCH_ID")).add("modeOfPayment", mode_of_payment).add("bookingDateTime", DateTimeUtil.getCurrentUtcDateTime()).add("timezone", DateTimeUtil.getCurrentZoneOffset());

        // Method "5" is paid in WebViewActivity first, and the edit is sent only when that
        // activity returns a result. Other methods send the edit at once with an empty transaction
        // id, so no orderId is added.
        if (mode_of_payment.equalsIgnoreCase("5")) {
            paymentAreeba();

        } else {
            createBookingAPI(mode_of_payment,"");

        }
    }


    /**
     * Passes the cash to be collected as a float "OrderAmount" and waits for the AREEBA_PAYMENT
     * result. It is also the retry path from CancelConfirmation.
     */
    private void paymentAreeba() {
        Bundle bundle = new Bundle();
        Log.e("AMOUNT->", "" + Float.parseFloat(sharedPreference.getkeys("getCashToBeCollected")));
        bundle.putFloat("OrderAmount", Float.parseFloat(sharedPreference.getkeys("getCashToBeCollected")));
        Transition.transitForResult(this, WebViewActivity.class, AREEBA_PAYMENT, bundle);

    }

    /**
     * Requests the methods for the branch id stored in preferences, with viaEdit set to "1". On
     * success, the cached user's wallet balance is updated before the list is built. Failure does
     * nothing, so the list stays empty.
     */
    private void getPaymentMethods() {
        Log.e("LOG_CHECKrestaurantId", "" + CommonData.getData("RESTAURANT_ID"));
        Log.e("branchId", "" + CommonData.getData("BRANCH_ID"));
        Log.e("addressId", "" + CommonData.getData("ADDRESS_ID").toString());
        Log.e("bookingType", "" + 1);

        CommonParams commonParams = new CommonParams.Builder()
                .add("branchId", sharedPreference.getkeys("branchId"))
                .add("viaEdit","1").build();
        Log.e("BRANCH_ID1==", String.valueOf(CommonData.getData("BRANCH_ID")));
        RestClient.getApiInterface().getPaymentMethods(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<GetPaymentMethodsResponse>(this, true, false) {
            @Override
            public void success(GetPaymentMethodsResponse getPaymentMethodsResponse) {

                // Kept as a field because setPaymentMethods reads the wallet balance from it.
                customerData = getPaymentMethodsResponse.getData().getCustomerData();

                UserDetails userInfo = CommonData.getUserInfo();
                userInfo.setWalletAmount(customerData.getWalletAmount());
                CommonData.setUserInfo(userInfo);
                Log.e("getPaymentMethods==", String.valueOf(getPaymentMethodsResponse.getData().getPaymentMethods()));

                setPaymentMethods(getPaymentMethodsResponse.getData().getPaymentMethods());
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Builds the list in a fixed order (1, 6, 2, 5, 3, 4) whatever order the server sends, and
     * only method "1" starts selected. E.g. ["4","1"] gives cash first, selected, then wallet. A
     * null list gives no methods.
     */
    private void setPaymentMethods(List<String> paymentMethodsList) {
        if (paymentMethodsList == null) {
            paymentMethodsList = new ArrayList<>();
        }
        paymentMethods = new ArrayList();
        if (paymentMethodsList.contains("1")) {
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setId("1");
            paymentMethod.setType(R.drawable.ic_cash_on_delivery);
            paymentMethod.setName(getResources().getString(R.string.cash_on_delivery));
            paymentMethod.setValue(0f);
            paymentMethod.setSelected(true);
            paymentMethods.add(paymentMethod);
        }
        if (paymentMethodsList.contains("6")) {
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setId("6");
            paymentMethod.setType(R.drawable.ic_card_on_delivery);
            paymentMethod.setName(getResources().getString(R.string.card_in_delivery));
            paymentMethod.setValue(0f);
            paymentMethod.setSelected(false);
            paymentMethods.add(paymentMethod);
        }
        if (paymentMethodsList.contains("2")) {
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setId("2");
            paymentMethod.setType(R.drawable.ic_credit_card);
            paymentMethod.setName(getResources().getString(R.string.credit_card));
            paymentMethod.setValue(0f);
            paymentMethod.setSelected(false);
            paymentMethods.add(paymentMethod);
        }
        if (paymentMethodsList.contains("5")) {
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setId("5");
            paymentMethod.setType(R.drawable.ic_areeba_logo);
            paymentMethod.setName(getResources().getString(R.string.areeba));
            paymentMethod.setValue(0f);
            paymentMethod.setSelected(false);
            paymentMethods.add(paymentMethod);
        }
        if (paymentMethodsList.contains("3")) {
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setId("3");
            paymentMethod.setType(R.drawable.ic_mada);
            paymentMethod.setName(getResources().getString(R.string.mada));
            paymentMethod.setValue(0f);
            paymentMethod.setSelected(false);
            paymentMethods.add(paymentMethod);
        }
        if (paymentMethodsList.contains("4")) {
            PaymentMethod paymentMethod = new PaymentMethod();
            paymentMethod.setId("4");
            paymentMethod.setType(R.drawable.ic_wallets);
            paymentMethod.setName(getResources().getString(R.string.app_wallet));
            paymentMethod.setValue(customerData.getWalletAmount());
            // The wallet entry is disabled only when the balance is exactly zero.
            if (customerData.getWalletAmount() == 0)
                paymentMethod.setDisabled(true);
            paymentMethod.setSelected(false);
            paymentMethods.add(paymentMethod);
        }

        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(this, paymentMethods);
        // The adapter compares against the new overall total, not the cash to be collected shown
        // at the bottom.
        paymentMethodAdapter.setPayableAmount(Float.parseFloat(sharedPreference.getkeys("getOverAllTotal")));
        paymentMethodAdapter.setWalletAmount(customerData.getWalletAmount());
        rvPayment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPayment.setItemAnimator(new DefaultItemAnimator());
        rvPayment.setNestedScrollingEnabled(false);
        rvPayment.setAdapter(paymentMethodAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked for every request code. Result codes 100 and 102 only log the transaction or the
        // error.
        switch (resultCode) {
            case 100:
                /* transaction completed */
                Transaction transaction = data.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_TRANSACTION");
                Log.e("onActivityResult:", "RESULT_OK");
                data.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH");

                /* check the transaction type */
                if (transaction.getTransactionType() == TransactionType.SYNC) {
                    Log.e("onActivityResult: ", "SYNC : " + transaction.toString());
                    Log.e("onActivityResult: ", "SYNC : " + transaction.getPaymentParams());
                } else {

                    Log.e("onActivityResult: ", "ASYNC");
                }
                break;
            case 102:
                /* error occurred */
                PaymentError error = data.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_ERROR");
                Log.e("onActivityResult:error ", error.getErrorInfo() + " : " + error.getErrorMessage());
                break;
        }

        // Only the web payment's own result can trigger the edit request.
        if (requestCode == AREEBA_PAYMENT) {
            switch (resultCode) {
                case RESULT_OK:
                    // A RESULT string must be JSON with an "orderId" field. A parse failure is
                    // printed, and no request is sent.
                    if (data.getStringExtra("RESULT") != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.getStringExtra("RESULT"));
                            // Uses the mode saved in createBooking, since the selection is not
                            // read again here.
                            createBookingAPI(PAYMENT_MODE_TYPE,jsonObject.getString("orderId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case RESULT_CANCELED:
                    // A RESULT on cancel means the payment failed, so the retry dialog is offered.
                    // Without one, the cancel was the user's, and only a toast is shown.
                    if (data.getStringExtra("RESULT") != null) {
                        CancelConfirmation();
                    } else {
                        Toast.makeText(CalculationActivity.this, "Payment Cancelled", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    }

    /**
     * The positive button, labelled cancel, only closes the dialog. The negative button, labelled
     * retry, starts the web payment again with the same amount.
     */
    private void CancelConfirmation() {
        DoubleBtnDialog.with(CalculationActivity.this).setMessage(getResources().getString(R.string.transaction_failed_confirmation)).setOptionPositive(getResources().getString(R.string.cancel)).setOptionNegative(getResources().getString(R.string.text_retry)).setCallback(new DoubleBtnDialog.OnActionPerformed() {
            @Override
            public void positive() {

            }

            @Override
            public void negative() {
                paymentAreeba();
            }
        }).show();
    }

    /**
     * Authenticates with the user_token preference rather than CommonData.getAccessToken().
     * A non-empty transactionId, the gateway's order id, is sent as orderId, as a new booking
     * sends it.
     */
    private void createBookingAPI(String bookingType,String transactionId) {
        Log.e("paymentMode=== ", bookingType);
        com.fennelio.mytrolley.util.Log.e("booking7==", "test");
        String user_token= sharedPreference.getkeys("user_token");
        // The body is built from mCartItems and bookingId, so setListView must have run.
        JsonObject editDetails = getItemsForApiCall2(bookingType);
        if (!TextUtils.isEmpty(transactionId))
            editDetails.addProperty("orderId", transactionId);

        RestClient.getApiInterface().editorderdetails(user_token, CommonUtil.getCurrentLanguage(), editDetails).enqueue(new ResponseResolver<Editorderdetails>(this, true, true) {
            @Override
            public void success(Editorderdetails item) {

                // The activity is finished first. The cart clear, the toast and the next screen
                // still run in this callback.
                finish();
                CommonUtil.clearCart();
                Toast.makeText(CalculationActivity.this, "Payment Successful", Toast.LENGTH_LONG).show();
                // Needs the allBranches key to be set, since equals is called on it.
                if(allBranches.equals("1")){
                    Transition.startActivity(CalculationActivity.this, HomeActivity.class);

                }else{
                    Transition.startActivity(CalculationActivity.this, MainStoreCategoryListActivity.class);

                }


                // Blanks the amount keys, so new values must be written before this screen is
                // opened again.
                sharedPreference.addkeys("getCashToBeCollected","");
                sharedPreference.addkeys("getPendingRefundAmount","");
                sharedPreference.addkeys("getOldTotal","");
                sharedPreference.addkeys("getOverAllTotal","");
            }

            @Override
            public void failure(APIError error) {
                // Failure is only logged. The screen and the cart stay as they were, so Next can
                // be pressed again.
                Log.e("ERROR->",error.getMessage());

            }
        });
    }





    /**
     * Builds a body such as
     * {"products":[{"productId":..,"quantity":..}],"bookingId":..,"getEditBreakDown":"0","paymentMethod":"2"}.
     * Add-on cart items are sent as products of their own, because mCartItems includes them.
     */
    private JsonObject getItemsForApiCall2(String mode_of_payment) {
        JsonObject jsonObject =  new JsonObject();


        JsonArray products = new JsonArray();
        for (int i=0;i<mCartItems.size();i++) {
            Item box = mCartItems.get(i);
            JsonObject product = new JsonObject();
            product.addProperty("productId", box.getItemId());
            product.addProperty("quantity", box.getQuantity());



            products.add(product);

        }
        jsonObject.add("products", products);

        jsonObject.addProperty("bookingId", bookingId);

        jsonObject.addProperty("getEditBreakDown","0");
        jsonObject.addProperty("paymentMethod",mode_of_payment);

        return jsonObject;
    }



}
