/*
 * Runs a two-step grocery checkout: first a delivery address and slot, then a payment method with
 * an optional wallet share, ending in a booking request. onCreate and onResume start two async
 * loads: getAddressandSlots for addresses and slots, and applyPromoCode for the price breakdown.
 * Their success handlers fill the screen and rewrite the shared PAYMENT_INFO object in CommonData.
 * The Next button first runs updateSlotSelectionDone, which reveals the payment step and calls
 * getPaymentMethods; a later press runs createBooking, which calls createBookingAPI directly or,
 * for method "5", opens a web payment page and books from onActivityResult. State passes between
 * these steps through the pay_method lists, Subtract, wallet_money and several SharedPreference
 * keys, and these must change together.
 */
package com.fennelio.mytrolley.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.PaymentMethodAdapter;
import com.fennelio.mytrolley.adapter.SlotMethodAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.PaymentInfo;
import com.fennelio.mytrolley.model.PaymentMethod;
import com.fennelio.mytrolley.model.booking.CreateBookingData;
import com.fennelio.mytrolley.model.booking.CreateBookingResponse;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.fennelio.mytrolley.model.paymentMethods.AddressAndSlotsData;
import com.fennelio.mytrolley.model.paymentMethods.CustomerData;
import com.fennelio.mytrolley.model.paymentMethods.GetAddAndSlotsResponse;
import com.fennelio.mytrolley.model.paymentMethods.GetPaymentMethodsResponse;
import com.fennelio.mytrolley.model.paymentMethods.PaymentDetails;
import com.fennelio.mytrolley.model.paymentMethods.Slots;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.InfoUtils;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.plugin.Slider;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The payment list reports taps through PaymentMethodAdapter.OnClickItem, but onItemClick only
 * logs them; createBooking finds the chosen method by reading each PaymentMethod's isSelected
 * flag.
 */
public class CompletePaymentActivity extends BaseActivity implements PaymentMethodAdapter.OnClickItem {

    private RecyclerView rvPayment, rvslot;
    private TextView txtRestronName, txtItemTotalPrice, txtTotalAmount, txtItems, txtDeliveryFee, txtVatPrice,
            error, txtPomoApply, tvPromoCode, tvDiscount, txtDeliveryType, txtDeliveryTime, txt_final,
            txtTitles, txtDescription, tvError;
    private Slider sliderPayment;
    private LinearLayout checkoutLayout;
    private PaymentInfo paymentInfo;
    /**
     * onCreate builds sharedPreference after initComponent has run; initComponent builds
     * sharedPreferences, which setAddressAndSlotData uses to write the StartTime, EndTime and
     * SlotId keys that createBookingAPI later reads.
     */
    SharedPreference sharedPreference;
    SharedPreference sharedPreferences;
    private UserDetails userDetail;
    String checkoutId;
    /**
     * promoCode keeps the last code the server accepted and stays empty when none is applied;
     * createBooking reads addressId back from the ADDRESS_ID entry.
     */
    private String promoCode = "", addressId, branchId;
    /**
     * Discount from the last accepted code, capped at the subtotal in applyPromoCode and shown by
     * onUpdatePaymentDetails.
     */
    private float promoValue;
    private RelativeLayout deliveryParent, discountParent;
    RelativeLayout giftParent;
    private LinearLayout errorParent, promoParent;
    private TextView tvAddNewAddress, tvSliderText, tvTotalPonits;
    TextView tvViewAllAddress, tvAddressName, txt_walletamount, tvAddressheader, tvAddressLine,
            tvSelectedDayOfMonth, tvSelectedWeekDays, txtFinalAmount, txtFinalPoints, txtTotalReedemedPoints, tv_money;
    /**
     * Stays null until a load or an address-list result picks one; updateSlotSelectionDone refuses
     * to reach the payment step while it is null, and createBookingAPI builds the address JSON
     * from it.
     */
    CustomerAddress address = null;
    RelativeLayout rlBookingTypeContainer, layout_spinner;
    /**
     * The last address-and-slot response; createBookingAPI reads its address list and falls back
     * to its first delivery slot.
     */
    AddressAndSlotsData addressSlotDetails;
    RadioButton rbOnTime, rbSchedule, rbDaily, rbWeekly, rbMonthly, rbdelivernow;
    RadioGroup rgSlotType, rgSlots, radiogrp_shipping;
    LinearLayout llAddressContainer, productDetailsLay, rlMainAddressContaioner, rlPaymentMethodContainer;
    LinearLayout llWeeklyContainer, llMonthlyContainer, llRepeatOrderContainer, llSlotContainerLay, layout_wallet;
    /**
     * wallet_money is set only when a valid amount is confirmed in the wallet dialog and becomes
     * walletAmount in the booking; walletedit keeps the last typed text so the dialog reopens with
     * it.
     */
    String wallet_money, current, walletedit;
    /**
     * Wallet balance from getPaymentMethods; it is 0 until that call succeeds, so the wallet row
     * and checkbox only open the dialog after the payment step has loaded.
     */
    float walletamount;
    EditText etOrderNote;
    /**
     * IS_ADDRESS_DONE is 1 once the address step has passed, and the Next button then books
     * instead of validating; back navigation and a booking-type change set it to 0 again.
     */
    int IS_ADDRESS_DONE = 0, IS_ADDRESS_DONE_chk = 0;
    Button btnNext;
    /**
     * BOOKING_TYPE follows rgSlotType: 0 one-time, 1 daily, 2 weekly, 3 monthly. The weekday and
     * day-of-month ids are 0-based list positions, and NO_OF_ORDERS comes from the repeat spinner.
     */
    int BOOKING_TYPE = 0, SELECTED_WEEKDAY_ID = 0, SELECTED_DAY_OF_MONTH_ID = 0, NO_OF_ORDERS = 1;
    /**
     * Request codes that onActivityResult uses to tell the address screens apart.
     */
    private static final int ADD_NEW_ADDRESS = 670;
    private static final int SELECT_ADDRESS = 679;
    ScrollView scrollContainerMain;
    private ImageView ivBack;
    private Dialog dialog, mDialog;
    /**
     * Stay "0.0" when SAVED_LOCATION holds no comma-separated pair; applyPromoCode sends them with
     * every breakdown request.
     */
    String lat = "0.0", lng = "0.0";
    Spinner spinnerMaxNoOfOrders;
    View view1, view2, view3;
    TextView tabAddress, tabPayment;
    private static final int NUMBER = 20;
    private static final int MIN_PROGRESS = 45;

    /**
     * SEND_SLOT is 1 only while Schedule is chosen, and createBookingAPI adds the slot only in
     * that case; SELECTED_SLOT_ID holds the checked radio id, which equals the slot's index.
     */
    int IS_BREAK_DOWN = 0, VEHICLE_TYPE = 0, SEND_SLOT = 0, SELECTED_SLOT_ID = 0, IS_FIRST = 0;
    /**
     * Amount left after the wallet share: the total captured by the dialog minus the typed amount.
     * For example, 50000 - 20000 = 30000. It is 0 after an uncheck and also when the wallet covers
     * everything, and createBooking tells these apart using the "checkbox" key.
     */
    float Subtract;
    /**
     * Parallel integer and string lists of chosen payment ids, where "4" is the wallet entry added
     * by the checkbox logic. Every change is made to both lists: the booking sends the integer
     * list, while paymentAreeba and createBookingAPI check the string list.
     */
    ArrayList<Integer> pay_method = new ArrayList<>();
    ArrayList<String> pay_method_testing = new ArrayList<>();
    private ArrayList<PaymentMethod> paymentMethods;
    CheckBox checkbox;
    /**
     * Request code for the web payment page opened by paymentAreeba.
     */
    private static final int AREEBA_PAYMENT = 555;
    /**
     * Holds the mode chosen in createBooking so that onActivityResult can add it to the method
     * lists and book after the payment page returns.
     */
    public static String PAYMENT_MODE_TYPE = "0";
    List<Integer> addresssize = new ArrayList<>();

    /**
     * When "yes", the final amount shows the stored getCashToBeCollected value instead of the
     * breakdown total, both here and in setData.
     */
    String alternatedialog;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Contact choice from the bottom sheet, 0, 1 or 2 for its three rows; it defaults to the
     * middle row and is sent as customerConsent.
     */
    int position_spinner = 1;
    CardView promoParentLay;
    Context context;
    CreateBookingData createBookingData;
    private CustomerData customerData;
    private PaymentDetails paymentDetails;
    Slots selectedSlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_payment);

        // initComponent must run first because every view field and sharedPreferences are created
        // there before the lines below use them.
        initComponent();
        context = this;

        sharedPreference = new SharedPreference(CompletePaymentActivity.this);
        alternatedialog = sharedPreference.getkeys("alternatedialog");

        // SAVED_LOCATION is expected as "lat,lng". For example, "12.5,40.25" gives lat "12.5" and
        // lng "40.25". A value with no comma leaves both defaults in place.
        String[] sv_location = CommonData.getData("SAVED_LOCATION").toString().split(",");
        if (sv_location.length > 1) {
            lat = sv_location[0];
            lng = sv_location[1];
        }

        // PAYMENT_INFO must already be stored, since it is dereferenced right away; every
        // applyPromoCode success replaces this field with a newly saved copy.
        paymentInfo = (PaymentInfo) CommonData.getData("PAYMENT_INFO");
        if (alternatedialog.equals("yes")) {
            txtFinalAmount.setText(CommonUtil.getFormattedPrice(this, Float.parseFloat(sharedPreference.getkeys("getCashToBeCollected"))));
            Log.e("test=", "test66");
        } else {
            Log.e("pay_method==", String.valueOf(pay_method));
            txtFinalAmount.setText(CommonUtil.getFormattedPrice(this, paymentInfo.getTotalAmount()));
            Log.e("test=", "test67");
        }
        txtFinalPoints.setText(CommonUtil.getFormattedPoints(this, paymentInfo.getTotalLoyaltiPoints()));
        handleBack(ivBack);
        // Both loads are asynchronous and their order of arrival is not fixed; onResume runs right
        // after onCreate and calls getAddressandSlots again, so the first launch requests
        // addresses twice.
        getAddressandSlots();
        applyPromoCode("");
        userDetail = CommonData.getUserInfo();

        paymentInfo.getTotalAmount();
        sharedPreference.addkeys("selectedamount", String.valueOf(5));
        txt_final.setText("How would you like to be contacted \n incase items are out of stock?");

        // Opens the sheet for how to handle out-of-stock items; the chosen row updates txt_final
        // and position_spinner.
        layout_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showBottomSheetDialog();
            }
        });

        // The wallet row opens the amount dialog only when a balance has loaded; otherwise it
        // forces the checkbox off.
        layout_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pay_method2==", String.valueOf(pay_method));
                if (walletamount > 0) {
                    showdialog();
                } else {
                    checkbox.setChecked(false);
                }
            }
        });

        // The "checkbox" key mirrors the wallet box, and createBooking reads this key rather than
        // the view.
        sharedPreference.addkeys("checkbox", "false");
        // An OnClickListener runs after the box has toggled, so isChecked gives the new state.
        // Calls to setChecked elsewhere do not reach this handler; performClick does.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (walletamount > 0) {
                    Log.e("pay_method3==", String.valueOf(pay_method));
                    if (checkbox.isChecked()) {
                        Log.e("isChecked3==", "isChecked");
                        if (pay_method.size() > 0) {
                            // Integer.valueOf selects remove(Object), which drops the value 4; a
                            // plain int would remove the element at index 4.
                            pay_method.remove(Integer.valueOf(4));
                            pay_method_testing.remove("4");
                        }
                        Log.e("Subtract==", String.valueOf(Subtract));
                        // On a first check Subtract is still 0, so no "4" is added here; the
                        // dialog's OK button adds it. On a recheck after an earlier amount, the
                        // old entry is dropped and added again, so the list never holds two.
                        if (Subtract > 0) {
                            pay_method.add(4);
                            pay_method_testing.add("4");
                        }
                        showdialog();
                        Log.e("isChecked4==", String.valueOf(pay_method));
                        Log.e("pay_method_testing==", String.valueOf(pay_method_testing));
                        sharedPreference.addkeys("checkbox", "true");
                        Log.e("Subtract==", String.valueOf(Subtract));
                        Log.e("pay_method_testing==", String.valueOf(pay_method_testing));
                    } else {

                        // Unchecking drops the wallet share: it shows the full total, removes the
                        // "4" entries and zeroes Subtract.
                        txt_walletamount.setText("0 LBP added via Wallet");
                        txtFinalAmount.setText(CommonUtil.getFormattedPrice(CompletePaymentActivity.this, paymentInfo.getTotalAmount()));
                        Log.e("isChecked4==", "unChecked");
                        if (pay_method.size() > 0) {
                            pay_method.remove(Integer.valueOf(4));
                            pay_method_testing.remove("4");
                        }
                        Log.e("isChecked4==", String.valueOf(pay_method));
                        Subtract = 0;
                        Log.e("pay_method_testing==", String.valueOf(pay_method_testing));
                        sharedPreference.addkeys("checkbox", "false");
                        sharedPreference.addkeys("selectedamount", String.valueOf(5));


                    }
                } else {
                    checkbox.setChecked(false);
                }

            }
        });


    }

    /**
     * Builds a new sheet on each open and highlights the row matching position_spinner. Each row
     * stores its index, recolors the rows, sets txt_final's text and schedules the dismissal.
     */
    private void showBottomSheetDialog() {

        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.item_list, null);
        TextView txt_one = (TextView) sheetView.findViewById(R.id.txt_one);
        TextView txt_two = (TextView) sheetView.findViewById(R.id.txt_two);
        TextView txt_three = (TextView) sheetView.findViewById(R.id.txt_three);
        if (position_spinner == 0) {
            txt_one.setTextColor(getResources().getColor(R.color.colorPrimary));

        } else if (position_spinner == 1) {

            txt_two.setTextColor(getResources().getColor(R.color.colorPrimary));

        } else {

            txt_three.setTextColor(getResources().getColor(R.color.colorPrimary));

        }

        txt_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position_spinner = 0;
                Log.e("position=", String.valueOf(position_spinner));
                txt_one.setTextColor(getResources().getColor(R.color.colorPrimary));

                txt_two.setTextColor(getResources().getColor(R.color.homeneartext));
                txt_three.setTextColor(getResources().getColor(R.color.homeneartext));
                txt_final.setText("Call for missing items");
                txt_final.setTextColor(getResources().getColor(R.color.colorPrimary));

                // The dismissal is scheduled 100 ms later on a java.util.Timer instead of being
                // called at once.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mBottomSheetDialog.dismiss();
                    }
                }, 100);
            }

        });
        txt_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position_spinner = 1;
                Log.e("position=", String.valueOf(position_spinner));
                txt_two.setTextColor(getResources().getColor(R.color.colorPrimary));

                txt_one.setTextColor(getResources().getColor(R.color.homeneartext));
                txt_three.setTextColor(getResources().getColor(R.color.homeneartext));

                txt_final.setText("Message for missing items");
                txt_final.setTextColor(getResources().getColor(R.color.colorPrimary));
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mBottomSheetDialog.dismiss();
                    }
                }, 100);
            }
        });
        txt_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position_spinner = 2;
                Log.e("position=", String.valueOf(position_spinner));
                txt_three.setTextColor(getResources().getColor(R.color.colorPrimary));

                txt_two.setTextColor(getResources().getColor(R.color.homeneartext));
                txt_one.setTextColor(getResources().getColor(R.color.homeneartext));

                txt_final.setText("Remove missing items");
                txt_final.setTextColor(getResources().getColor(R.color.colorPrimary));

                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mBottomSheetDialog.dismiss();
                    }
                }, 100);

            }
        });

        mBottomSheetDialog.setContentView(sheetView);

        // setupFullHeight must come after setContentView, because the design_bottom_sheet
        // container exists only once the dialog has content.
        setupFullHeight(mBottomSheetDialog);
        mBottomSheetDialog.show();

    }

    /**
     * Gives the sheet container a fixed height of 455 pixels and sets the behavior to expanded, so
     * the sheet opens fully instead of at its peek height.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        if (layoutParams != null) {
            layoutParams.height = 455;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getWindowHeight() {
        // Display height in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        (CompletePaymentActivity.this).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Wallet amount dialog. The local dialog hides the dialog field, so applyPromoCode's error
     * handling never touches this one. The text watcher keeps Subtract and the totals live while
     * typing, and OK checks the amount against the total and the balance.
     */
    private void showdialog() {
        Dialog dialog = new Dialog(CompletePaymentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(R.layout.custom_dialog_wallet);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        final TextView tv_heading = (TextView) dialog.findViewById(R.id.tv_heading);
        final TextView tv_availablebalance = (TextView) dialog.findViewById(R.id.tv_availablebalance);


        final EditText et_walletamount = (EditText) dialog.findViewById(R.id.et_walletamount);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        tv_availablebalance.setText("* Available Balance " + walletamount + " LBP");

        // The total is captured once when the dialog opens; a later breakdown refresh does not
        // change value until the dialog is opened again.
        float value = paymentInfo.getTotalAmount();
        Log.e("value==", String.valueOf(value));
        Log.e("Subtract567==", String.valueOf(Subtract));
        // The prefill happens before the watcher is attached, so reopening the dialog does not
        // recompute Subtract.
        et_walletamount.setText(walletedit);
        et_walletamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This local walletamount is the typed text and hides the balance field of the
                // same name inside the watcher.
                String walletamount = et_walletamount.getText().toString();
                if (walletamount != null && !walletamount.isEmpty()) {

                    int walletamount_edit = Integer.parseInt(walletamount);

                    // Typing 20000 against a total of 50000 gives Subtract 30000 and shows
                    // "30000.0 LBP". Typing 50000 gives 0, which reloads the payment methods.
                    Subtract = value - walletamount_edit;
                    Log.e("walletamount==", String.valueOf(et_walletamount.getText()));
                    Log.e("Subtract==", String.valueOf(Subtract));
                    // Subtract of 0 means the wallet covers the whole order; getPaymentMethods
                    // rebuilds the method list with nothing selected.
                    if (Subtract == 0) {
                        getPaymentMethods();
                    }
                    sharedPreference.addkeys("selectedamount", String.valueOf(et_walletamount.getText()));
                    txt_walletamount.setText(walletamount + " LBP added via Wallet");
                    walletedit = walletamount;
                    txtFinalAmount.setText(Subtract + " LBP");

                } else {
                    // An empty field resets Subtract to the full total. With the box still
                    // checked, createBooking then asks for an additional method.
                    Subtract = paymentInfo.getTotalAmount();
                    Log.e("Subtract==", String.valueOf(Subtract));
                    Log.e("walletamount==", String.valueOf(et_walletamount.getText()));
                    sharedPreference.addkeys("selectedamount", String.valueOf(et_walletamount.getText()));
                    txt_walletamount.setText("0 LBP added via Wallet");

                    walletedit = walletamount;
                    txtFinalAmount.setText(CommonUtil.getFormattedPrice(CompletePaymentActivity.this, paymentInfo.getTotalAmount()));

                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                String walletamount = et_walletamount.getText().toString();

            }
        });


        // OK first syncs the checkbox and a single "4" entry with the typed amount, then checks
        // the amount. Over the total or over the balance shows a warning and undoes the check,
        // keeping the dialog open; a valid amount is stored and closes the dialog.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("Subtract7==", String.valueOf(et_walletamount.getText().length()));
                Log.e("Subtract9888==", String.valueOf(value));

                if (et_walletamount.getText().toString() != null && !et_walletamount.getText().toString().isEmpty()) {
                    int walletamount = Integer.parseInt(et_walletamount.getText().toString());
                    if (walletamount > 0) {

                        Log.e("Subtract9888==", "test");

                        // setChecked does not fire the checkbox's OnClickListener, so the state
                        // changes without the click handler's list edits.
                        checkbox.setChecked(true);

                        if (pay_method.size() > 0) {
                            pay_method.remove(Integer.valueOf(4));
                            pay_method_testing.remove("4");
                        }
                        pay_method.add(4);
                        pay_method_testing.add("4");
                        sharedPreference.addkeys("checkbox", "true");
                    } else {
                        Log.e("Subtract9888==", "test22");

                        Log.e("test89==", "test46");

                        checkbox.setChecked(false);
                    }
                } else {
                    Log.e("test89==", "test46");

                    checkbox.setChecked(false);
                }

                String convertedwallet = et_walletamount.getText().toString();
                if (et_walletamount.getText().toString() != null && !et_walletamount.getText().toString().isEmpty()) {
                    // With a total of 50000, entering 60000 triggers the first warning; with a
                    // balance of 10000, entering 20000 triggers the second.
                    float convertedwalletamount = Integer.parseInt(convertedwallet);
                    if (convertedwalletamount > value) {
                        SingleBtnDialog
                                .with(CompletePaymentActivity.this)
                                .setCancelable(true)
                                .setHeading(getString(R.string.msg_warning))
                                .setMessage("Your Selected amount is greater than Total Amount .")
                                .show();
                        // The box was checked above for this amount: unchecking it, as a tap
                        // does, drops the wallet entry and shows the full total again.
                        checkbox.performClick();
                    } else if (convertedwalletamount > walletamount) {
                        SingleBtnDialog
                                .with(CompletePaymentActivity.this)
                                .setCancelable(true)
                                .setHeading(getString(R.string.msg_warning))
                                .setMessage("Your Selected amount is greater than Wallet Amount .")
                                .show();
                        // Same undo as for the total check, here for an amount above the balance;
                        // the dialog stays open so the amount can be corrected.
                        checkbox.performClick();
                    } else {

                        // A valid amount is saved under "selectedamount", and a wallet share equal
                        // to the total reloads the payment methods.
                        sharedPreference.addkeys("selectedamount", String.valueOf(et_walletamount.getText()));
                        if (Subtract == 0) {
                            getPaymentMethods();
                        }

                        if (et_walletamount.getText().length() > 0 && et_walletamount.getText().toString() != null) {
                            // The only place wallet_money is set, so the booking sends only an
                            // amount that passed both checks.
                            wallet_money = et_walletamount.getText().toString();

                            Log.e("Subtract8==", wallet_money);


                            Log.e("chk==", "1");


                        } else {

                            Log.e("chk==", "2");
                        }

                        dialog.dismiss();

                    }
                } else {
                    dialog.dismiss();
                }

            }
        });
        // On opening, the checkbox is synced with the prefilled amount: a positive amount checks
        // it, and an empty or zero one unchecks it.
        if (et_walletamount.getText().toString() != null && !et_walletamount.getText().toString().isEmpty()) {

            int walletamount = Integer.parseInt(et_walletamount.getText().toString());

            if (walletamount > 0) {
                Log.e("Subtract9888==", "test");

                checkbox.setChecked(true);
            } else {
                Log.e("Subtract9888==", "test22");

                Log.e("test89==", "test46");

                checkbox.setChecked(false);
            }
        } else {
            Log.e("test89==", "test46");

            checkbox.setChecked(false);
        }

        dialog.show();


    }

    /**
     * With isMonthly 0 it lists weekdays, otherwise the dates 1 to 31. A pick stores the 0-based
     * position and reloads the slots, because getAddressandSlots sends the chosen day.
     */
    void showWeeklyDialog(int isMonthly) {
        final String WEEKDAYS[] = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        final String DAYS[] = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.dialog_custom_listview);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        if (isMonthly == 0)
            tvTitle.setText(getString(R.string.select_day));
        else
            tvTitle.setText(getString(R.string.select_date));

        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final ListView listview = dialog.findViewById(R.id.listview);

        ArrayAdapter adapter = null;

        if (isMonthly == 0)
            adapter = new ArrayAdapter<String>(this, R.layout.item_list_dialog, R.id.tvItemName, WEEKDAYS);
        else
            adapter = new ArrayAdapter<String>(this, R.layout.item_list_dialog, R.id.tvItemName, DAYS);


        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setAdapter(adapter);


        // setSelection only scrolls to the previous pick; it does not mark it as checked.
        if (isMonthly == 0)
            listview.setSelection(SELECTED_WEEKDAY_ID);
        else
            listview.setSelection(SELECTED_DAY_OF_MONTH_ID);


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isMonthly == 0) {
                    SELECTED_WEEKDAY_ID = position;
                    tvSelectedWeekDays.setText(WEEKDAYS[position]);
                    Log.e("Week_DAY->", "" + SELECTED_WEEKDAY_ID);
                } else {
                    SELECTED_DAY_OF_MONTH_ID = position;
                    // Stored 0-based and shown and sent one higher: position 14 becomes "15".
                    tvSelectedDayOfMonth.setText("" + (SELECTED_DAY_OF_MONTH_ID + 1));
                    Log.e("MONTH_DAY->", "" + (SELECTED_DAY_OF_MONTH_ID + 1));
                }

                dialog.dismiss();

                // The slots depend on dayId or dayOfMonth, so they are fetched again for the new
                // day.
                getAddressandSlots();
            }
        });


        dialog.show();
    }


    /**
     * Each return to this screen reloads the addresses and slots. This includes returns from the
     * address screens, where onActivityResult runs first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAddressandSlots();
    }

    /**
     * Validates the payment choice and sends the booking. payMode is the id of the last selected
     * method and is empty if none is selected. Mode "5" goes to the payment-link path; every other
     * mode is appended to the method lists and checked against the wallet state first.
     */
    private void createBooking() {
        String payMode = "";
        for (PaymentMethod method : paymentMethods) {
            if (method.isSelected())
                payMode = method.getId();
        }

        PAYMENT_MODE_TYPE = payMode;


        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("restaurantId", CommonData.getData("RESTAURANT_ID"));
        builder.add("branchId", CommonData.getData("BRANCH_ID"));
        builder.add("modeOfPayment", payMode);
        builder.add("bookingDateTime", DateTimeUtil.getCurrentUtcDateTime());
        builder.add("timezone", DateTimeUtil.getCurrentZoneOffset());


        // ADDRESS_ID must already be stored, since toString is called on it; setAddressAndSlotData
        // and the address-list result write it.
        addressId = CommonData.getData("ADDRESS_ID").toString();
        if (!addressId.isEmpty()) {
            builder.add("addressId", addressId);
        }

        if (paymentInfo.getPromocode() != null && !paymentInfo.getPromocode().isEmpty())
            builder.add("promoCode", paymentInfo.getPromocode());

        // create payment_link call in areeba
        if (payMode.equalsIgnoreCase("5")) {

            getPaymentLink(true);
        } else {

            Log.e("pay_methodsize==", String.valueOf(pay_method.size()));
            Log.e("paymentMode9==", String.valueOf(pay_method));


            if (pay_method.size() == 0) {
                Log.e("paymentMode589==", "The ArrayList is empty");
            } else {
                Log.e("paymentMode589==", "The ArrayList is not empty");
            }
            Log.e("paymentMode55==", payMode);
            // The chosen card or cash method is appended after any wallet entry, so the wallet
            // case expects at least two entries. As with the wallet's "4", an earlier copy from a
            // failed attempt is dropped first, so the method is listed once.
            if (payMode != null && !payMode.isEmpty()) {
                pay_method.remove(Integer.valueOf(payMode));
                pay_method_testing.remove(payMode);
                pay_method.add(Integer.parseInt(payMode));
                pay_method_testing.add(payMode);
            }


            if (wallet_money != null && !wallet_money.isEmpty()) {
                Log.e("wallet_money==", wallet_money);
            }


            // Outcomes: with the box unchecked, any non-empty list books. With the box checked and
            // Subtract 0, the wallet alone books. With the box checked and Subtract above 0, at
            // least two entries are needed, for example [4, 1]; a list of [4] means no other
            // method was selected and shows a warning.
            if (pay_method.size() > 0) {

                if (sharedPreference.getkeys("checkbox").equals("true")) {
                    Log.e("checkbox==", sharedPreference.getkeys("checkbox"));
                    Log.e("Subtract==", String.valueOf(Subtract));
                    if (Subtract > 0) {
                        if (pay_method.size() > 1) {
                            createBookingAPI(payMode, "");
                            Log.e("wallet_money==", "1");
                            Log.e("wallet_money==", String.valueOf(pay_method));
                        } else {
                            Log.e("wallet_money==", "2");
                            Log.e("wallet_money==", String.valueOf(pay_method));
                            SingleBtnDialog.with(this).setCancelable(true).setHeading(getString(R.string.msg_warning))
                                    .setMessage("Please select additional payment method .").show();
                        }
                    } else {
                        createBookingAPI(payMode, "");
                        Log.e("wallet_money==", "3");
                    }
                } else {
                    createBookingAPI(payMode, "");

                }

            } else {
                SingleBtnDialog.with(this).setCancelable(true).setHeading(getString(R.string.msg_warning))
                        .setMessage("Please Select atleast one payment method .").show();
            }

        }

    }


    /* Requests an Areeba payment link, then opens the payment page.
     * @Params  branchId, amount, latitude, longitude (in CommonParam)
     * */
    private void getPaymentLink(boolean showProgress) {
        // Location comes from the getLocationLat and getLocationLong keys, which the address-list
        // result writes. The response body is not read: any success goes on to paymentAreeba.
        CommonParams.Builder builder = new CommonParams.Builder();

        builder.add("branchId", CommonData.getData("BRANCH_ID"));
        builder.add("amount", paymentInfo.getTotalAmount());
        builder.add("latitude", sharedPreference.getkeys("getLocationLat"));
        builder.add("longitude", sharedPreference.getkeys("getLocationLong"));

        RestClient.getApiInterface().getPaymentLink(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap())
                .enqueue(new ResponseResolver<ResponseBody>(this, showProgress, true) {
                    @Override
                    public void success(final ResponseBody responseBody) {

                        // Exceptions while opening the payment page are printed and otherwise
                        // ignored, so the user stays on checkout.
                        try {
                            paymentAreeba();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Opens the web payment page for the amount still to be paid. With a wallet entry this is
     * Subtract: for a total of 50000 and a wallet share of 20000 the page charges 30000. Without
     * one it is the full total. CancelConfirmation's retry option also calls this.
     */
    public void paymentAreeba() {
        List<String> filteredList = new ArrayList<>();
        // Keeps entries that begin with "4"; the joined result equals "4" only when exactly one
        // such entry exists. For example, ["4", "1"] gives "4" and ["1"] gives "".
        for (String word : pay_method_testing) {
            if (word.matches("(?i)(4).*")) {
                filteredList.add(word);
            }
        }

        String listClone = filteredList.toString().replace("[", "").replace("]", "").trim();


        Log.e("listClone==", listClone);

        if (listClone.equals("4")) {
            Log.e("wallet_money==", "" + wallet_money);

            Bundle dataBundle = new Bundle();
            Log.e("AMOUNT->", "" + paymentInfo.getTotalAmount());
            dataBundle.putFloat("OrderAmount", Subtract);
            Transition.transitForResult(CompletePaymentActivity.this, WebViewActivity.class, AREEBA_PAYMENT, dataBundle);
        } else {
            Log.e("wallet_money==", "null");

            Bundle dataBundle = new Bundle();
            Log.e("AMOUNT->", "" + paymentInfo.getTotalAmount());
            dataBundle.putFloat("OrderAmount", paymentInfo.getTotalAmount());
            Transition.transitForResult(CompletePaymentActivity.this, WebViewActivity.class, AREEBA_PAYMENT, dataBundle);

        }

    }

    /**
     * Sends the booking JSON and, on success, clears the cart and opens the completion screen.
     * areeba_order_id is empty for direct bookings and holds the payment page's orderId otherwise.
     */
    public void createBookingAPI(String payMode, String areeba_order_id) {

        List<String> filteredList = new ArrayList<>();
        for (String word : pay_method_testing) {
            if (word.matches("(?i)(4).*")) {
                filteredList.add(word);
            }
        }

        String listClone = filteredList.toString().replace("[", "").replace("]", "").trim();


        Log.e("listClone==", listClone);
        JsonObject jsonObject = new JsonObject();
        JsonObject bookingSlot = new JsonObject();

        // The slot values come from the keys setAddressAndSlotData stored; if reading them throws,
        // the first slot of the last response is used instead.
        if (SEND_SLOT == 1) {
            try {
                bookingSlot.addProperty("startTime", sharedPreference.getkeys("StartTime"));
                bookingSlot.addProperty("endTime", sharedPreference.getkeys("EndTime"));
                jsonObject.addProperty("slotId", sharedPreference.getkeys("SlotId"));
            } catch (Exception e) {
                e.printStackTrace();
                bookingSlot.addProperty("startTime", addressSlotDetails.getDeliverySlots().get(0).getStartTime());
                bookingSlot.addProperty("endTime", addressSlotDetails.getDeliverySlots().get(0).getEndTime());

                jsonObject.addProperty("slotId", addressSlotDetails.getDeliverySlots().get(0).getSlotId());
            }


            jsonObject.add("bookingSlot", bookingSlot);
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        String AddressJSONConverted = gson.toJson(addressSlotDetails.getAddressArrayList().get(0));
        Log.e("AddressJSONConverted->", AddressJSONConverted);
        // Built from the address field rather than the logged list entry, so a picked address is
        // the one sent.
        JsonObject jsonObject4address = new JsonObject();
        jsonObject4address.addProperty("latitude", address.getLocationLat());
        jsonObject4address.addProperty("longitude", address.getLocationLong());
        jsonObject4address.addProperty("address", address.getAddress());
        jsonObject4address.addProperty("landMark", address.getLandMark());
        jsonObject4address.addProperty("addressType", address.getAddressType());
        jsonObject4address.addProperty("otherText", address.getOtherText());
        jsonObject.add("address", jsonObject4address);


        // Sent as a string, for example "[4, 1]" for a wallet share plus cash.
        jsonObject.addProperty("paymentMethod", Arrays.toString(pay_method.toArray()));
        // 0, 1 or 2, matching the bottom-sheet row chosen for out-of-stock handling.
        jsonObject.addProperty("customerConsent", position_spinner);


        if (listClone.equals("4")) {

            if (wallet_money != null && !wallet_money.isEmpty()) {
                jsonObject.addProperty("walletAmount", Integer.parseInt(wallet_money));
            }
        } else {
            Log.e("wallet_money==", "null");
        }

        if (etOrderNote.getText().toString().trim().length() > 0) {
            jsonObject.addProperty("description", etOrderNote.getText().toString().trim());
        }

        // As in applyPromoCode, a promo is sent only for one-time bookings.
        if (paymentInfo.getPromocode() != null && BOOKING_TYPE == 0 && !paymentInfo.getPromocode().isEmpty())
            jsonObject.addProperty("promoCode", paymentInfo.getPromocode());
        jsonObject.addProperty("deliveryCharge", "" + paymentInfo.getDeliveryCharges());
        jsonObject.addProperty("groceryBookingType", "" + BOOKING_TYPE);
        jsonObject.addProperty("deliveryMode", "" + paymentInfo.getVehicleType());
        // The repeat count goes with every repeat type; weekly bookings add the 0-based weekday
        // and monthly bookings add the 1-based date.
        if (BOOKING_TYPE != 0)
            jsonObject.addProperty("noOfOrders", "" + NO_OF_ORDERS);
        if (BOOKING_TYPE == 2)
            jsonObject.addProperty("dayId", "" + SELECTED_WEEKDAY_ID);

        if (BOOKING_TYPE == 3)
            jsonObject.addProperty("dayOfMonth", "" + (SELECTED_DAY_OF_MONTH_ID + 1));
        // Only bookings coming back from the payment page carry the orderId it returned.
        if (!TextUtils.isEmpty(areeba_order_id))
            jsonObject.addProperty("orderId", areeba_order_id);
        Log.e("BookingParams->", jsonObject.toString());
        RestClient.getApiInterface().createGroceryBooking(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), jsonObject)
                .enqueue(new ResponseResolver<CreateBookingResponse>(this, true, true) {
                    @Override
                    public void success(final CreateBookingResponse createBookingResponse) {

                        try {
                            // The cart is cleared before the completion screen opens; if reading
                            // the response throws, the exception is printed and the screen stays.
                            CommonUtil.clearCart();

                            CreateBookingData data = createBookingResponse.getData();

                            Bundle dataBundle = new Bundle();
                            dataBundle.putString("bookingId", data.getBookingData().getId());
                            Transition.transitNoKillDownToUP(CompletePaymentActivity.this, OrderCompletionActivity.class,
                                    dataBundle);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // On failure the payment slider is reset to its start.
                        sliderPayment.setProgress(0);
                    }
                });
    }

    /**
     * Writes a new balance into the stored user info so other screens read the same value.
     */
    private void updateWalletBalance(float walletAmount) {
        UserDetails userDetails = CommonData.getUserInfo();
        userDetails.setWalletAmount(walletAmount);
        CommonData.setUserInfo(userDetails);
    }

    /**
     * Builds the payment method list from the given ids and sets its adapter.
     *
     * @param paymentmethods
     */
    private void setPaymentMethods(List<String> paymentmethods) {
        // A null list is treated as empty, so only the adapter is set and no methods are shown.
        if (paymentmethods == null)
            paymentmethods = new ArrayList<>();

        paymentMethods = new ArrayList<>();

        // Rows are added in the fixed order 1, 6, 2, 5, 3, whatever order the server used, and
        // each starts unselected. Ids outside this set, such as the wallet's "4", get no row; the
        // wallet is handled by the checkbox instead.
        if (paymentmethods.contains("1")) {
            PaymentMethod method = new PaymentMethod();
            method.setId("1");
            method.setType(R.drawable.ic_cash_on_delivery);
            method.setName(getResources().getString(R.string.cash_on_delivery));
            method.setValue(0);
            method.setSelected(false);
            paymentMethods.add(method);
        }
        if (paymentmethods.contains("6")) {
            PaymentMethod method = new PaymentMethod();
            method.setId("6");
            method.setType(R.drawable.ic_card_on_delivery);
            method.setName(getResources().getString(R.string.card_in_delivery));
            method.setValue(0);
            method.setSelected(false);
            paymentMethods.add(method);


        }
        if (paymentmethods.contains("2")) {
            PaymentMethod method = new PaymentMethod();
            method.setId("2");
            method.setType(R.drawable.ic_credit_card);
            method.setName(getResources().getString(R.string.credit_card));
            method.setValue(0);
            method.setSelected(false);
            paymentMethods.add(method);


        }
        if (paymentmethods.contains("5")) {
            PaymentMethod method = new PaymentMethod();
            method.setId("5");
            method.setType(R.drawable.ic_areeba_logo);
            method.setName(getResources().getString(R.string.areeba));
            method.setValue(0);
            method.setSelected(false);
            paymentMethods.add(method);

        }
        if (paymentmethods.contains("3")) {
            PaymentMethod method = new PaymentMethod();
            method.setId("3");
            method.setType(R.drawable.ic_mada);
            method.setName(getResources().getString(R.string.mada));
            method.setValue(0);
            method.setSelected(false);
            paymentMethods.add(method);

        }

        // The adapter gets the total and the balance from customerData, so getPaymentMethods must
        // set customerData before calling this.
        PaymentMethodAdapter adapter = new PaymentMethodAdapter(this, paymentMethods);
        adapter.setPayableAmount(paymentInfo.getTotalAmount());
        adapter.setWalletAmount(customerData.getWalletAmount());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvPayment.setLayoutManager(linearLayoutManager);
        rvPayment.setItemAnimator(new DefaultItemAnimator());
        rvPayment.setNestedScrollingEnabled(false);
        rvPayment.setAdapter(adapter);
    }

    //update the amount in bottom of the page
    private void setData() {
        // Refreshes the price rows from paymentInfo and saves the shown final amount under
        // "totalamount".
        paymentInfo.setTotalAmount(paymentInfo.getTotalAmount());
        txtItemTotalPrice.setText(CommonUtil.getFormattedPrice(this, paymentInfo.getSubTotal()));
        txtTotalAmount.setText(CommonUtil.getFormattedPrice(this, paymentInfo.getTotalAmount()));

        txtItems.setText(getString(R.string.items) + " Total");
        // The same choice as in onCreate: the stored cash-to-collect value or the breakdown total,
        // and that value is also stored.
        if (alternatedialog.equals("yes")) {
            txtFinalAmount.setText(CommonUtil.getFormattedPrice(this, Float.parseFloat(sharedPreference.getkeys("getCashToBeCollected"))));

            sharedPreference.addkeys("totalamount", sharedPreference.getkeys("getCashToBeCollected"));
            Log.e("getTotalAmount==", String.valueOf(paymentInfo.getTotalAmount()));

        } else {
            txtFinalAmount.setText(CommonUtil.getFormattedPrice(this, paymentInfo.getTotalAmount()));
            sharedPreference.addkeys("totalamount", String.valueOf(paymentInfo.getTotalAmount()));
            Log.e("getTotalAmount==", String.valueOf(paymentInfo.getTotalAmount()));
        }
        txtFinalPoints.setText(CommonUtil.getFormattedPoints(this, paymentInfo.getTotalLoyaltiPoints()));


    }

    /**
     * Binds the views, sets click routing through this activity's onClick, and installs the two
     * radio-group listeners that drive the booking type and slot reloads.
     */
    private void initComponent() {

        sharedPreferences = new SharedPreference(CompletePaymentActivity.this);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);
        txtTitles.setText(R.string.checkout);


        // In night mode a white back arrow is used.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));

        sliderPayment = findViewById(R.id.sliderNew);

        ivBack.setOnClickListener(this);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);
        txtVatPrice = findViewById(R.id.txtVatPrice);
        txtItemTotalPrice = findViewById(R.id.txtItemTotalPrice);
        txtItems = findViewById(R.id.txtItems);
        txtDeliveryFee = findViewById(R.id.txtDeliveryFee);
        rvPayment = findViewById(R.id.rvPayment);
        rvslot = findViewById(R.id.rvslot);

        deliveryParent = findViewById(R.id.deliveryParent);
        tvSliderText = findViewById(R.id.tvSliderText);

        errorParent = findViewById(R.id.errorParent);
        tvError = findViewById(R.id.tvError);

        txtPomoApply = findViewById(R.id.txtPomoApply);
        promoParentLay = findViewById(R.id.promoParent_lay);
        tvPromoCode = findViewById(R.id.tvPromoCode);

        error = findViewById(R.id.error);
        discountParent = findViewById(R.id.discountParent);
        tvDiscount = findViewById(R.id.tvDiscount);
        txtDeliveryType = findViewById(R.id.txtDeliveryType);
        productDetailsLay = findViewById(R.id.productDetailsLay);
        scrollContainerMain = findViewById(R.id.scrollContainerMain);

        deliveryParent = findViewById(R.id.deliveryParent);
        promoParent = findViewById(R.id.promoParent);
        giftParent = findViewById(R.id.giftParent);
        txtTotalReedemedPoints = findViewById(R.id.txtTotalReedemedPoints);
        txt_walletamount = findViewById(R.id.txt_walletamount);
        checkbox = findViewById(R.id.checkbox);

        etOrderNote = findViewById(R.id.etOrderNote);

        rlMainAddressContaioner = findViewById(R.id.address_and_slot_lay);
        rlPaymentMethodContainer = findViewById(R.id.payment_method_lay);

        llAddressContainer = findViewById(R.id.llAddressContainer);
        llSlotContainerLay = findViewById(R.id.llSlotContainerLay);


        layout_wallet = findViewById(R.id.layout_wallet);
        layout_spinner = findViewById(R.id.layout_spinner);

        tvAddressName = findViewById(R.id.tvAddressLandMark);
        tvAddressheader = findViewById(R.id.tvAddressheader);
        tvAddressLine = findViewById(R.id.tvAddressLine);
        tvAddNewAddress = findViewById(R.id.tvAddNewAddress);
        txt_final = findViewById(R.id.txt_final);
        tvViewAllAddress = findViewById(R.id.tvViewAllAddress);
        rgSlotType = findViewById(R.id.rgSlotType);
        radiogrp_shipping = findViewById(R.id.radiogrp_shipping);
        tv_money = findViewById(R.id.tv_money);
        rbOnTime = findViewById(R.id.rbOnTime);
        rbSchedule = findViewById(R.id.rbSchedule);
        rbdelivernow = findViewById(R.id.rbdelivernow);

        rbDaily = findViewById(R.id.rbDaily);
        rbWeekly = findViewById(R.id.rbWeekly);
        rbMonthly = findViewById(R.id.rbMonthly);
        tvSelectedWeekDays = findViewById(R.id.tvSelectedWeekDays);
        tvSelectedDayOfMonth = findViewById(R.id.tvSelectedDayOfMonth);

        llWeeklyContainer = findViewById(R.id.llWeeklyContainer);
        llMonthlyContainer = findViewById(R.id.llMonthlyContainer);
        llRepeatOrderContainer = findViewById(R.id.llRepeatOrderContainer);
        spinnerMaxNoOfOrders = findViewById(R.id.spinnerMaxNoOfOrders);

        rgSlots = findViewById(R.id.rgSlots);

        btnNext = findViewById(R.id.btnNext);

        txtFinalAmount = findViewById(R.id.txtFinalAmount);
        txtFinalPoints = findViewById(R.id.txtFinalPoints);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        tabAddress = findViewById(R.id.tabAddress);
        tabPayment = findViewById(R.id.tabPayment);

        rlBookingTypeContainer = findViewById(R.id.rlBookingTypeContainer);

        tvAddNewAddress.setOnClickListener(this);
        tvViewAllAddress.setOnClickListener(this);

        btnNext.setOnClickListener(this);
        tvSelectedWeekDays.setOnClickListener(this);
        tvSelectedDayOfMonth.setOnClickListener(this);
        promoParentLay.setOnClickListener(this);
        txtPomoApply.setOnClickListener(this);
        findViewById(R.id.ivRemovePromoCode).setOnClickListener(this);

        // The check is made before the listener is attached, so no getAddressandSlots call is made
        // while paymentInfo is still null.
        rbdelivernow.setChecked(true);
        radiogrp_shipping.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    // Schedule shows the slot area and checks rbOnTime. If rbOnTime was not
                    // already checked, this fires the rgSlotType listener and resets BOOKING_TYPE
                    // to 0. SEND_SLOT is then set to 1 so a slot is sent.
                    case R.id.rbSchedule:
                        llSlotContainerLay.setVisibility(View.VISIBLE);
                        rbOnTime.setChecked(true);
                        SEND_SLOT = 1;

                        Log.e("SEND_SLOT=", String.valueOf(SEND_SLOT));

                        Log.e("test=", "rbSchedule");

                        break;

                    // Deliver now hides the slots, resets BOOKING_TYPE to 0, reloads, and stops
                    // sending a slot; the rgSlotType radios are left as they were.
                    case R.id.rbdelivernow:


                        llSlotContainerLay.setVisibility(View.GONE);

                        BOOKING_TYPE = 0;
                        getAddressandSlots();
                        SEND_SLOT = 0;
                        Log.e("SEND_SLOT=", String.valueOf(SEND_SLOT));
                        Log.e("test=", "rbdelivernow");

                        break;
                }
            }
        });

        // A new booking type means different slots and prices, so it sends the user back through
        // the address step, redraws the repeat options, clears any promo and reloads.
        rgSlotType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbOnTime:
                        BOOKING_TYPE = 0;
                        break;
                    case R.id.rbDaily:
                        BOOKING_TYPE = 1;
                        break;
                    case R.id.rbWeekly:
                        BOOKING_TYPE = 2;
                        break;
                    case R.id.rbMonthly:
                        BOOKING_TYPE = 3;
                        break;
                }
                IS_ADDRESS_DONE = 0;
                updateBookingUI();

                // resetPromoCode already requests a breakdown without a code, so together with the
                // call below, two breakdown requests go out.
                resetPromoCode();
                getAddressandSlots();
                applyPromoCode("");
            }
        });
    }

    /**
     * Shows the weekday or date picker for the current type. Case 1 leaves the repeat-count row
     * alone, because setAddressAndSlotData shows that row for types 1 to 3.
     */
    void updateBookingUI() {
        switch (BOOKING_TYPE) {
            case 0:
                llWeeklyContainer.setVisibility(View.GONE);
                llMonthlyContainer.setVisibility(View.GONE);
                llRepeatOrderContainer.setVisibility(View.GONE);
                break;
            case 1:
                llMonthlyContainer.setVisibility(View.GONE);
                llWeeklyContainer.setVisibility(View.GONE);
                break;

            case 2:
                llWeeklyContainer.setVisibility(View.VISIBLE);
                llMonthlyContainer.setVisibility(View.GONE);


                // Posting the scroll lets it run after the containers above have changed
                // visibility and been laid out again.
                scrollContainerMain.post(() -> scrollContainerMain.scrollTo(0, rgSlots.getTop()));
                break;

            case 3:
                llWeeklyContainer.setVisibility(View.GONE);
                llMonthlyContainer.setVisibility(View.VISIBLE);

                scrollContainerMain.post(() -> scrollContainerMain.scrollTo(0, rgSlots.getTop()));
                break;
        }
    }

    /**
     * The result comes back to onActivityResult under ADD_NEW_ADDRESS, which reloads with the
     * default address.
     */
    void addNewAddress() {
        Bundle dataBundle = new Bundle();
        dataBundle.putBoolean("getBack", true);
        dataBundle.putBoolean("backpress", true);
        Transition.transitForResult(this, SelectDeliveryAddressActivity.class, ADD_NEW_ADDRESS, dataBundle);
    }

    /**
     * The picked address comes back in onActivityResult under SELECT_ADDRESS as the "address"
     * extra.
     */
    void viewAllAddress() {
        Bundle dataBundle = new Bundle();
        dataBundle.putBoolean("getBack", true);
        Transition.transitForResult(this, MyAddressActivity.class, SELECT_ADDRESS, dataBundle);
    }

    /**
     * Click routing for views registered in initComponent; super handles the base class's own
     * views first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btnNext:

                Log.e("test", String.valueOf(addresssize));
                Log.e("test", "ok");
                // The Next button has two stages: until the address step passes it validates the
                // address and slot, afterwards it books.
                if (IS_ADDRESS_DONE == 1) {

                    createBooking();

                } else {
                    Log.e("test", "test1311");
                    // A visible address container is taken to mean an address has been chosen;
                    // setAddressAndSlotData and the address-list result decide its visibility.
                    if (llAddressContainer.getVisibility() == View.VISIBLE) {
                        updateSlotSelectionDone();
                        Log.e("test11", "test16");

                    } else {
                        Log.e("test11", "test17");
                        String cancel_order = getResources().getString(R.string.error_select_delivery_address);
                        SingleBtnDialog
                                .with(this)
                                .setMessage(cancel_order)
                                .setCancelable(true)
                                .show();
                    }
                }
                break;

            // Retries whichever load the current step depends on: addresses and slots before the
            // payment step, payment methods after it.
            case R.id.btnTryAgain:
                if (IS_ADDRESS_DONE == 0)
                    getAddressandSlots();
                else
                    getPaymentMethods();
                break;

            // Same behavior as onBackPressed: from the payment step it returns to the address
            // step, otherwise it leaves the screen.
            case R.id.ivBack:
                if (rlPaymentMethodContainer.getVisibility() == View.VISIBLE) {
                    IS_ADDRESS_DONE = 0;
                    rlMainAddressContaioner.setVisibility(View.VISIBLE);
                    rlPaymentMethodContainer.setVisibility(View.GONE);
                    view2.setBackgroundColor(getResources().getColor(R.color.dividerColor));
                    view3.setBackgroundColor(getResources().getColor(R.color.dividerColor));

                    tabPayment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.custom_radio_btn);

                } else {
                    onBackPressed();
                }


                break;

            case R.id.tvAddNewAddress:
                addNewAddress();
                break;

            case R.id.tvViewAllAddress:
                viewAllAddress();
                break;

            case R.id.ivRemovePromoCode:
                resetPromoCode();
                break;

            // Applying a promo needs a non-null, non-empty access token; otherwise a login message
            // is shown.
            case R.id.promoParent_lay:
            case R.id.txtPomoApply:
                if (CommonData.getAccessToken() == null) {
                    showLoginError();
                } else {
                    if (CommonData.getAccessToken().isEmpty()) {
                        showLoginError();
                    } else {
                        showPromoDialog();
                    }
                }

                break;

            case R.id.tvSelectedDayOfMonth:
                showWeeklyDialog(1);
                break;

            case R.id.tvSelectedWeekDays:
                showWeeklyDialog(0);
                break;

        }
    }

    /**
     * Clears the code in this screen and in the stored PAYMENT_INFO, then fetches the breakdown
     * again without it. Because promoCode is now empty, that response leaves the stored promo
     * cleared.
     */
    void resetPromoCode() {
        promoCode = "";
        promoValue = 0;
        paymentInfo.setPromocode("");
        CommonData.saveData("PAYMENT_INFO", paymentInfo);
        applyPromoCode("");
    }

    private void showLoginError() {
        InfoUtils.displayMessage(getResources().getString(R.string.login_to_apply_coupon), findViewById(R.id.parent));
    }

    /**
     * The system back button mirrors ivBack, so the payment step always returns to the address
     * step before the screen can close.
     */
    @Override
    public void onBackPressed() {

        if (rlPaymentMethodContainer.getVisibility() == View.VISIBLE) {
            IS_ADDRESS_DONE = 0;
            rlMainAddressContaioner.setVisibility(View.VISIBLE);
            rlPaymentMethodContainer.setVisibility(View.GONE);
            view2.setBackgroundColor(getResources().getColor(R.color.dividerColor));
            view3.setBackgroundColor(getResources().getColor(R.color.dividerColor));

            tabPayment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.custom_radio_btn);

        } else
            Transition.exit(this);
    }

    /**
     * Loads the addresses and delivery slots for the current booking type
     */
    private void getAddressandSlots() {

        // Loads the addresses and slots for the current type, adding the weekday or date for
        // weekly and monthly types. Success stores the response and redraws through
        // setAddressAndSlotData; failure shows the error panel, whose retry button calls this
        // again.
        Log.e("DATE", "" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        Log.e("WEEKDAY_ID", "" + SELECTED_WEEKDAY_ID);

        CommonParams.Builder builder = new CommonParams.Builder();
        // The branch comes from the restaurantsBranchId key, while createBooking sends BRANCH_ID
        // from CommonData.
        builder.add("branchId", sharedPreference.getkeys("restaurantsBranchId"));
        builder.add("vehicleType", paymentInfo.getVehicleType());
        builder.add("bookingType", BOOKING_TYPE);

        if (BOOKING_TYPE == 2) {
            builder.add("dayId", SELECTED_WEEKDAY_ID);
        }

        if (BOOKING_TYPE == 3) {
            builder.add("dayOfMonth", (SELECTED_DAY_OF_MONTH_ID + 1));
        }
        CommonParams params = builder.build();
        RestClient.getApiInterface().getAddressAndSlots(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), params.getMap()).
                enqueue(new ResponseResolver<GetAddAndSlotsResponse>(this, true, false) {
                    @Override
                    public void success(final GetAddAndSlotsResponse addressData) {
                        errorParent.setVisibility(View.GONE);
                        addressSlotDetails = addressData.getData();
                        // A one-element list holding the address count, used for logging only.
                        addresssize = Collections.singletonList(addressSlotDetails.getAddressArrayList().size());

                        // The flag arrives as a string. When it is not "true", checking rbSchedule
                        // fires the shipping listener, which shows the slots and sets SEND_SLOT to
                        // 1.
                        if (addressData.getData().getDeliverNowAvailable().equalsIgnoreCase("true")) {
                            rbdelivernow.setVisibility(View.VISIBLE);
                        } else {
                            rbdelivernow.setVisibility(View.GONE);
                            rbSchedule.setChecked(true);
                        }

                        if (addressSlotDetails.getAddressArrayList().size() > 0) {
                            Log.e("addresssize=", "not zero");
                            IS_ADDRESS_DONE_chk = 1;
                        } else {
                            Log.e("addresssize=", " zero");
                            IS_ADDRESS_DONE_chk = 0;
                        }
                        Log.e("addresssize=", String.valueOf(addresssize));
                        setAddressAndSlotData();
                    }

                    @Override
                    public void failure(APIError error) {
                        // The error panel's retry button calls this load again while
                        // IS_ADDRESS_DONE is 0.
                        errorParent.setVisibility(View.VISIBLE);
                        tvError.setText(error.getMessage());
                    }
                });
    }

    /**
     * Redraws from addressSlotDetails: the stored booking slot, the slot list and radios, the
     * repeat-count spinner and the address card. It runs after every address load, so it must keep
     * the user's earlier picks where the new data still contains them.
     */
    void setAddressAndSlotData() {
        if (addressSlotDetails.getDeliverySlots() != null && !addressSlotDetails.getDeliverySlots().isEmpty()) {
            // The slot the user picked stays the booking slot that createBookingAPI reads when
            // SEND_SLOT is 1 while the reload still offers it; otherwise the first slot is stored.
            Slots kept = addressSlotDetails.getDeliverySlots().get(0);
            for (Slots slot : addressSlotDetails.getDeliverySlots())
                if (String.valueOf(slot.getSlotId()).equals(sharedPreferences.getkeys("SlotId"))) kept = slot;
            sharedPreferences.addkeys("StartTime", String.valueOf(kept.getStartTime()));
            sharedPreferences.addkeys("EndTime", String.valueOf(kept.getEndTime()));
            sharedPreferences.addkeys("SlotId", String.valueOf(kept.getSlotId()));
        }


        if (addressSlotDetails.getDeliverySlots() != null && !addressSlotDetails.getDeliverySlots().isEmpty()) {
            error.setVisibility(View.GONE);
            rvslot.setVisibility(View.VISIBLE);
            SlotMethodAdapter adapter = new SlotMethodAdapter(CompletePaymentActivity.this, addressSlotDetails.getDeliverySlots());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CompletePaymentActivity.this, RecyclerView.VERTICAL, false);
            rvslot.setLayoutManager(linearLayoutManager);
            rvslot.setItemAnimator(new DefaultItemAnimator());
            rvslot.setAdapter(adapter);

        } else {
            rvslot.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);

        }


        // The spinner offers 1 to the server's maximum: for example, 3 gives "1", "2", "3". A
        // maximum of 0 gives an empty spinner.
        if (BOOKING_TYPE == 1 || BOOKING_TYPE == 2 || BOOKING_TYPE == 3) {
            llRepeatOrderContainer.setVisibility(View.VISIBLE);
            int maxOrder = addressSlotDetails.getMaxNoOfOrders();

            String numOrders[] = new String[maxOrder];
            for (int i = 0; i < maxOrder; i++) {
                numOrders[i] = "" + (i + 1);
            }

            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_selectable_list_item, numOrders);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerMaxNoOfOrders.setAdapter(adapter);

            // A repeat count changes the price, so each pick parses the label back to an int and
            // fetches the breakdown again.
            spinnerMaxNoOfOrders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    NO_OF_ORDERS = Integer.parseInt(parent.getSelectedItem().toString());
                    Log.e("NO OF ORDER->", "" + NO_OF_ORDERS);

                    applyPromoCode("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        } else {
            llRepeatOrderContainer.setVisibility(View.GONE);
        }
        // With no addresses the card is hidden, so the Next button asks the user to pick an
        // address.
        if (addressSlotDetails.getAddressArrayList().size() > 0) {

            llAddressContainer.setVisibility(View.VISIBLE);

            boolean isDefaultFound = false;

            for (CustomerAddress addressData : addressSlotDetails.getAddressArrayList()) {

                // Only the address already chosen (the default on the first load, or the one picked
                // from the list) sets ADDRESS_ID and address. A non-matching entry before it hides
                // the container, and if none matches, address keeps its earlier value.
                if (address == null ? addressData.isIsdefaultAddress() : addressData.getId().equals(address.getId())) {
                    isDefaultFound = true;

                    if (TextUtils.isEmpty(addressData.getLandMark())) {
                        tvAddressName.setVisibility(View.GONE);
                    } else if (addressData.getLandMark().equals("N/A")) {
                        tvAddressName.setVisibility(View.GONE);
                    } else {
                        tvAddressName.setVisibility(View.VISIBLE);
                        tvAddressName.setText("Landmark : " + addressData.getLandMark());
                    }


                    Log.e("test1==", sharedPreference.getkeys("titleaddress"));
                    Log.e("test3==", sharedPreference.getkeys("AddrressAvailable"));
                    Log.e("checkselectedaddress==", sharedPreference.getkeys("checkselectedaddress"));
                    Log.e("getLandMark==", "" + addressData.getLandMark());
                    String mAddressType = String.valueOf(addressData.getAddressType());


                    // When AddrressAvailable is "true", the card shows the stored address and
                    // Addrressunder200metre texts instead of the matched entry's fields.
                    if (sharedPreference.getkeys("AddrressAvailable").equals("true")) {
                        llAddressContainer.setVisibility(View.VISIBLE);
                        tvAddressheader.setVisibility(View.VISIBLE);
                        tvAddressLine.setVisibility(View.VISIBLE);
                        Log.e("test==", "test");
                        Log.e("address89==", addressData.getAddress());
                        Log.e("test==", sharedPreference.getkeys("address"));
                        tvAddressLine.setText(sharedPreference.getkeys("Addrressunder200metre"));
                        tvAddressheader.setText(sharedPreference.getkeys("address"));

                    } else {


                        if (sharedPreference.getkeys("checkselectedaddress").equals("true")) {
                            llAddressContainer.setVisibility(View.VISIBLE);
                            tvAddressheader.setVisibility(View.VISIBLE);
                            tvAddressLine.setVisibility(View.VISIBLE);
                            tvAddressLine.setText(addressData.getAddress());


                            if (mAddressType != null && !mAddressType.isEmpty()) {
                                // Address type "1" shows Home, "2" shows Work, and any other value
                                // shows the entry's own otherText.
                                if (mAddressType.equals("1")) {
                                    tvAddressheader.setText("Home");
                                } else if (mAddressType.equals("2")) {
                                    tvAddressheader.setText("Work");
                                } else {
                                    tvAddressheader.setText(addressData.getOtherText());
                                }
                            }
                        } else {
                            llAddressContainer.setVisibility(View.GONE);
                        }


                        Log.e("test==", "test1");
                    }
                    Log.e("AddressType5==", String.valueOf(addressData.getAddressType()));
                    Log.e("OtherText==", String.valueOf(addressData.getOtherText()));
                    Log.e("mAddressType5==", addressData.getAddress());

                    // Stored for createBooking, which sends it as addressId.
                    CommonData.saveData("ADDRESS_ID", addressData.getId());
                    address = addressData;
                } else if (!isDefaultFound) {
                    llAddressContainer.setVisibility(View.GONE);

                }


            }
        } else
            llAddressContainer.setVisibility(View.GONE);


        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the same 0-based numbering
        // as WEEKDAYS: Tuesday, 3, becomes 2. A slot whose dayId matches sets current to "Today",
        // otherwise "Tomorrow".
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        Log.e("day5==", String.valueOf(day));
        RadioButton rbtn[];
        if (addressSlotDetails.getDeliverySlots() != null) {
            // The group is emptied first so repeated loads do not stack duplicate radios.
            rgSlots.removeAllViews();
            rbtn = new RadioButton[addressSlotDetails.getDeliverySlots().size()];
            for (int i = 0; i < addressSlotDetails.getDeliverySlots().size(); i++) {


                if (addressSlotDetails.getDeliverySlots().get(i).getDayId() != null) {
                    if (day == addressSlotDetails.getDeliverySlots().get(i).getDayId()) {
                        current = "Today";
                    } else {
                        current = "Tomorrow";
                    }
                }
                rbtn[i] = new RadioButton(this);
                if (addressSlotDetails.getDeliverySlots().get(i).getSuffixWithSlot() != null) {
                    rbtn[i].setText(addressSlotDetails.getDeliverySlots().get(i).getStartTime() + " - " + addressSlotDetails.getDeliverySlots().get(i).getEndTime() + " " + addressSlotDetails.getDeliverySlots().get(i).getSuffixWithSlot());
                } else {
                    rbtn[i].setText(addressSlotDetails.getDeliverySlots().get(i).getStartTime() + " - " + addressSlotDetails.getDeliverySlots().get(i).getEndTime() + "");

                }
                // Each radio's id is its slot index, so the checked id that
                // updateSlotSelectionDone reads is a position in the slot list.
                rbtn[i].setId(i);
                rbtn[i].setTextColor(getResources().getColor(R.color.selector_radio_btn_text));
                rbtn[i].setButtonDrawable(R.drawable.custom_radio_btn);
                rbtn[i].setTextSize(15);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 18, 0, 0);
                rbtn[i].setLayoutParams(layoutParams);
                rbtn[i].setPadding(18, 0, 0, 0);
                // The first slot is checked by default, so getCheckedRadioButtonId returns -1 only
                // when no slots came back.
                if (i == 0)
                    rbtn[i].setChecked(true);
                rgSlots.addView(rbtn[i]);
            }
        }
    }

    /**
     * Uses the dialog field, so applyPromoCode can hide or fill this dialog's error line and close
     * it after a successful apply. It cannot be cancelled by a tap outside; only the close button
     * or a successful code closes it.
     */
    void showPromoDialog() {

        // A dialog left from an earlier open is dismissed before the field is replaced.
        if (dialog != null)
            dialog.dismiss();

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.custom_promo_dialog_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        Button ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button txtApply = dialog.findViewById(R.id.txtApply);
        // The typed code is only a candidate; the promoCode field changes only when the server
        // accepts it in applyPromoCode's success handler.
        txtApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText etPromoCode = dialog.findViewById(R.id.etPromocode);
                String promoCode = etPromoCode.getText().toString();

                if (promoCode.isEmpty()) {
                    etPromoCode.setError(getString(R.string.error_enter_promocode));
                } else
                    applyPromoCode(promoCode);
            }
        });

        dialog.show();

    }

    /**
     * Fetches the order breakdown, applying the given promo code if any
     *
     * @param coupon
     */
    private void applyPromoCode(final String coupon) {

        // Clears any earlier error in the promo dialog before the new request.
        if (dialog != null)
            dialog.findViewById(R.id.tvError).setVisibility(View.GONE);

        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("branchId", sharedPreference.getkeys("restaurantsBranchId"));
        builder.add("latitude", lat);
        builder.add("longitude", lng);
        if (BOOKING_TYPE != 0)
            builder.add("noOfOrders", NO_OF_ORDERS);


        // A code is sent only for one-time bookings, matching onUpdatePaymentDetails, which hides
        // promo entry for repeat types.
        if (!TextUtils.isEmpty(coupon) && BOOKING_TYPE == 0) {
            builder.add("promoCode", coupon);
        }

        CommonParams params = builder.build();

        RestClient.getApiInterface().getOrderBreakDown(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), params.getMap()).
                enqueue(new ResponseResolver<CommonResponse>(this, true, false) {
                    @Override
                    public void success(final CommonResponse responseBody) {

                        try {
                            JSONObject object = new JSONObject(responseBody.getData().toString());
                            VEHICLE_TYPE = object.optInt("deliveryMode");
                            String deliveryModesString = object.optString("deliveryModesString");
                            txtDeliveryType.setText(deliveryModesString);
                            // The stored PAYMENT_INFO replaces the field before it is edited, and
                            // the edited object is saved back further down.
                            paymentInfo = (PaymentInfo) CommonData.getData("PAYMENT_INFO");
                            paymentInfo.setVehicleType(VEHICLE_TYPE);
                            productDetailsLay.setVisibility(View.VISIBLE);

                            // optDouble returns NaN for a missing key; a NaN delivery charge fails
                            // the > 0 test and shows as "Free".
                            float deliveryCharge = (float) object.optDouble("totalDeliveryCharge");
                            float totalWithDeliveryCharge = (float) object.optDouble("totalAmountWithDeliveryCharge");
                            float totalWithoutDeliveryCharge = (float) object.optDouble("totalAmountWithoutDeliveryCharge");

                            deliveryParent.setVisibility(View.VISIBLE);
                            if (deliveryCharge > 0) {
                                txtDeliveryFee.setText(CommonUtil.getFormattedPrice(context, deliveryCharge));
                            } else {
                                txtDeliveryFee.setText("Free");
                            }


                            if (!TextUtils.isEmpty(coupon)) {
                                promoCode = coupon;
                                // getDouble throws when discount is missing; the catch below then
                                // skips all later updates, including saving PAYMENT_INFO.
                                promoValue = (float) object.getDouble("discount");

                                //update ui
                                tvPromoCode.setText(promoCode);
                                // Capped at the subtotal from before this response: a discount of
                                // 35000 on a subtotal of 30000 becomes 30000.
                                if (promoValue > paymentInfo.getSubTotal())
                                    promoValue = paymentInfo.getSubTotal();

                                if (dialog != null)
                                    dialog.dismiss();
                            }
                            // redemption points
                            if (object.has("totalRedemptionPoints") && object.optDouble("totalRedemptionPoints") > 0) {
                                float totalRedemptionPoints = (float) object.getDouble("totalRedemptionPoints");
                                txtTotalReedemedPoints.setText(CommonUtil.getFormattedPoints(CompletePaymentActivity.this, totalRedemptionPoints));
                                giftParent.setVisibility(View.VISIBLE);
                            } else
                                giftParent.setVisibility(View.GONE);

                            // Called before the totals are saved; it reads only promoCode,
                            // promoValue and BOOKING_TYPE.
                            onUpdatePaymentDetails();

                            float totalPoints = (float) object.optDouble("loyalityPoints");
                            if (totalPoints > 0) {
                                txtFinalPoints.setVisibility(View.VISIBLE);
                                txtFinalPoints.setText(CommonUtil.getFormattedPoints(context, totalPoints));
                            } else
                                txtFinalPoints.setVisibility(View.GONE);


                            paymentInfo.setSubTotal(totalWithoutDeliveryCharge);
                            paymentInfo.setDeliveryCharges(deliveryCharge);
                            paymentInfo.setTotalAmount(totalWithDeliveryCharge);
                            paymentInfo.setTotalLoyaltiPoints(totalPoints);
                            paymentInfo.setVehicleType(VEHICLE_TYPE);

                            // promoCode keeps the last applied code until resetPromoCode clears
                            // it, in PAYMENT_INFO too. An empty code leaves the stored promo untouched.
                            if (!promoCode.isEmpty()) {
                                paymentInfo.setPromocode(promoCode);
                                paymentInfo.setPromoValue(promoValue);
                            }

                            CommonData.saveData("PAYMENT_INFO", paymentInfo);


                            if (productDetailsLay.getVisibility() != View.VISIBLE)
                                return;

                            setData();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // Any failure, including a rejected code, is written into the promo
                        // dialog's error line when that dialog exists.
                        Log.e("ErrorPromo->", error.getMessage());

                        try {
                            if (dialog != null) {
                                TextView tvError = dialog.findViewById(R.id.tvError);
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(error.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    // update ui  related to promo code
    void onUpdatePaymentDetails() {


        // Promo entry is offered only for one-time bookings; the discount row appears whenever a
        // code has been accepted.
        if (BOOKING_TYPE == 0) {
            promoParentLay.setVisibility(View.VISIBLE);
        } else
            promoParentLay.setVisibility(View.GONE);


        // For example, promoValue 5000 shows as a minus sign followed by the formatted 5000.
        if (TextUtils.isEmpty(promoCode)) {
            promoParent.setVisibility(View.GONE);
            discountParent.setVisibility(View.GONE);
            txtPomoApply.setVisibility(View.VISIBLE);
        } else {
            promoParent.setVisibility(View.VISIBLE);
            discountParent.setVisibility(View.VISIBLE);
            txtPomoApply.setVisibility(View.GONE);

            tvDiscount.setText("-" + CommonUtil.getFormattedPrice(this, promoValue));
        }
    }

    // check slot and address, then move on to the payment step
    void updateSlotSelectionDone() {
        // Checks the slot and address, then moves to the payment step. A checked radio records the
        // slot index. Having no slot is allowed only for deliver now; a missing address stops the
        // move with a message.
        int checkedId = rgSlots.getCheckedRadioButtonId();
        if (checkedId != -1 && rgSlots.getChildCount() != 0) {
            SELECTED_SLOT_ID = checkedId;
        } else {
            // With Schedule chosen and no slots, a dialog that cannot be dismissed sends the user
            // home with DELIVERY_TYPE Pickup and clears the task.
            if (SEND_SLOT == 1) {
                String cancel_order = getResources().getString(R.string.error_no_delivery_slot_available);
                SingleBtnDialog
                        .with(CompletePaymentActivity.this)
                        .setCallback(new SingleBtnDialog.OnActionPerformed() {
                            @Override
                            public void positive() {


                                Intent intent = new Intent(CompletePaymentActivity.this, HomeActivity.class);
                                intent.putExtra("DELIVERY_TYPE", "Pickup");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                finish();
                            }
                        })
                        .setMessage(cancel_order)
                        .setCancelable(false)
                        .show();
                return;
            } else {
                rlMainAddressContaioner.setVisibility(View.GONE);
            }
        }

        // The address field must have been set by a load or the address list before the payment
        // step opens.
        if (address == null) {
            String cancel_order = getResources().getString(R.string.error_select_delivery_address);
            SingleBtnDialog
                    .with(this)
                    .setMessage(cancel_order)
                    .setCancelable(true)
                    .show();
        } else {
            // From here on the Next button books, and the payment methods load fresh each time
            // this step is entered.
            IS_ADDRESS_DONE = 1;
            rlMainAddressContaioner.setVisibility(View.GONE);
            view2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            view3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            tabPayment.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_fill_radio_btn);

            getPaymentMethods();
            rlPaymentMethodContainer.setVisibility(View.VISIBLE);
            layout_spinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the payment methods and wallet balance
     * Input:- branchId (in commonParam)
     */
    private void getPaymentMethods() {
        // Loads the branch's payment ids and the wallet balance. Success stores the balance in the
        // user info and in walletamount, shows the wallet row only when the server offers "4",
        // then rebuilds the method list with nothing selected and refreshes the totals.
        Log.e("LOG_CHECKrestaurantId", "" + CommonData.getData("RESTAURANT_ID"));
        Log.e("branchId", "" + CommonData.getData("BRANCH_ID"));

        Log.e("addressId", "" + CommonData.getData("ADDRESS_ID").toString());
        Log.e("bookingType", 1 + "");
        // Uses the same branch key as the address and breakdown loads.
        CommonParams builder = new com.fennelio.mytrolley.retrofit.CommonParams.Builder()
                .add("branchId", sharedPreference.getkeys("restaurantsBranchId"))
                .build();

        RestClient.getApiInterface().getPaymentMethods(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.getMap())
                .enqueue(new ResponseResolver<GetPaymentMethodsResponse>(this, true, false) {
                    @Override
                    public void success(final GetPaymentMethodsResponse paymentMethodResponse) {
                        errorParent.setVisibility(View.GONE);

                        customerData = paymentMethodResponse.getData().getCustomerData();
                        UserDetails userDetails = CommonData.getUserInfo();
                        userDetails.setWalletAmount(customerData.getWalletAmount());
                        CommonData.setUserInfo(userDetails);


                        Log.e("getPaymentMethods==", String.valueOf(paymentMethodResponse.getData().getPaymentMethods()));
                        Log.e("getWalletAmount==", String.valueOf(paymentMethodResponse.getData().getCustomerData().getWalletAmount()));
                        // The balance loaded here is what lets the wallet row and checkbox open
                        // the amount dialog.
                        walletamount = paymentMethodResponse.getData().getCustomerData().getWalletAmount();
                        tv_money.setText(CommonUtil.getFormattedPrice(CompletePaymentActivity.this, paymentMethodResponse.getData().getCustomerData().getWalletAmount()));
                        // Entries beginning with "4" are collected; the wallet row shows only when
                        // the joined result is exactly "4", for example ["1", "4"] but not ["1"].
                        List<String> filteredList = new ArrayList<>();
                        for (String word : paymentMethodResponse.getData().getPaymentMethods()) {
                            if (word.matches("(?i)(4).*")) {
                                filteredList.add(word);
                            }
                        }

                        String listClone = filteredList.toString().replace("[", "").replace("]", "").trim();


                        Log.e("listClone==", listClone);

                        if (listClone.equals("4")) {
                            Log.e("listClone==", "test1");

                            layout_wallet.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("listClone==", "test2");

                            layout_wallet.setVisibility(View.GONE);
                        }

                        // customerData is set above, so setPaymentMethods can pass the balance to
                        // the adapter.
                        setPaymentMethods(paymentMethodResponse.getData().getPaymentMethods());
                        setData();
                    }

                    @Override
                    public void failure(APIError error) {
                        errorParent.setVisibility(View.VISIBLE);
                        tvError.setText(error.getMessage());
                    }
                });
    }


    /**
     * First logs results carrying the imported connect library's extras: result 100 with a
     * Transaction, result 102 with a PaymentError. Then it handles each request code: the payment
     * page leads to a retry prompt or a booking, and the address screens update or reload the
     * address.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The switch is on resultCode alone, so it runs for every request code that returns 100 or
        // 102.
        switch (resultCode) {
            case 100:
                Transaction transaction = intent.getParcelableExtra(
                        "com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_TRANSACTION");
                Log.e("onActivityResult:", "RESULT_OK");

                String resourcePath = intent.getStringExtra(
                        "com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH");
                if (transaction.getTransactionType() == TransactionType.SYNC) {

                    Log.e("onActivityResult: ", "SYNC : " + transaction.toString());
                    Log.e("onActivityResult: ", "SYNC : " + transaction.getPaymentParams());

                } else {

                    Log.e("onActivityResult: ", "ASYNC");
                }
                break;

            case 102:
                PaymentError error = intent.getParcelableExtra(
                        "com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_ERROR");
                Log.e("onActivityResult:error ", error.getErrorInfo() + " : " + error.getErrorMessage());
                break;
        }

        // The payment page's JSON RESULT extra decides what happens. On cancel, a RESULT extra
        // leads to the retry prompt and its absence to a failure toast; on success the RESULT's
        // orderId is used for the booking.
        if (requestCode == AREEBA_PAYMENT) {
            if (resultCode == RESULT_CANCELED) {
                if (intent.getStringExtra("RESULT") != null) {
                    CancelConfirmation();
                } else {
                    Toast.makeText(CompletePaymentActivity.this, "Payment Unsuccessful", Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == RESULT_OK) {
                if (intent.getStringExtra("RESULT") != null) {
                    try {
                        JSONObject object = new JSONObject(intent.getStringExtra("RESULT"));
                        // The payment mode saved in createBooking is added to the method lists,
                        // once, before booking with the returned orderId.
                        pay_method.remove(Integer.valueOf(PAYMENT_MODE_TYPE));
                        pay_method_testing.remove(PAYMENT_MODE_TYPE);
                        pay_method.add(Integer.parseInt(PAYMENT_MODE_TYPE));
                        pay_method_testing.add(PAYMENT_MODE_TYPE);
                        createBookingAPI(PAYMENT_MODE_TYPE, object.getString("orderId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (requestCode == SELECT_ADDRESS) {
            if (resultCode == RESULT_OK) {

                // The picked address is applied right away. onResume runs after this callback and
                // reloads, and setAddressAndSlotData keeps the same address because it matches by
                // id.
                if (intent.getParcelableExtra("address") != null) {


                    address = intent.getParcelableExtra("address");

                    llAddressContainer.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(address.getLandMark())) {
                        tvAddressName.setVisibility(View.GONE);
                    } else if (address.getLandMark().equals("N/A")) {
                        tvAddressName.setVisibility(View.GONE);
                    } else {
                        tvAddressName.setVisibility(View.VISIBLE);
                        tvAddressName.setText("Landmark : " + address.getLandMark());
                    }


                    if (sharedPreference.getkeys("DeliveryAddress").equals("true")) {
                        String mAddressType = String.valueOf(address.getAddressType());
                        tvAddressheader.setVisibility(View.VISIBLE);
                        Log.e("addresstype6==", address.getAddress());
                        tvAddressLine.setText(address.getAddress());
                        if (mAddressType != null && !mAddressType.isEmpty()) {
                            if (mAddressType.equals("1")) {
                                tvAddressheader.setText("Home");
                            } else if (mAddressType.equals("2")) {
                                tvAddressheader.setText("Work");
                            } else {
                                tvAddressheader.setText(address.getOtherText());
                            }
                        }
                    } else {

                        Log.e("addresstype5==", address.getAddress());
                        tvAddressLine.setText(address.getAddress());
                    }
                    Log.e("mAddressType6==", address.getAddress());
                    Log.e("getLocationLat6==", String.valueOf(address.getLocationLat()));
                    // These keys supply the latitude and longitude that getPaymentLink sends.
                    sharedPreference.addkeys("getLocationLat", String.valueOf(address.getLocationLat()));
                    sharedPreference.addkeys("getLocationLong", String.valueOf(address.getLocationLong()));
                    CommonData.saveData("ADDRESS_ID", address.getId());
                }
            } else {
                // Any result other than OK from the address list reloads, keeping the address that
                // was already chosen.
                getAddressandSlots();
            }
        } else if (requestCode == ADD_NEW_ADDRESS) {
            // After adding, the reload shows the default address again.
            address = null;
            getAddressandSlots();
        }
    }

    /**
     * Shown when the payment page returns a cancel result. The positive option empties both method
     * lists, so the user must choose again; the negative option reopens the payment page for the
     * same amount.
     */
    private void CancelConfirmation() {
        DoubleBtnDialog
                .with(this)
                .setMessage(getResources().getString(R.string.transaction_failed_confirmation))
                .setOptionPositive(getResources().getString(R.string.cancel))
                .setOptionNegative(getResources().getString(R.string.text_retry))
                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        // Both lists are cleared together so the integer and string lists stay
                        // matched, including the wallet's "4".
                        pay_method.clear();
                        pay_method_testing.clear();
                    }

                    @Override
                    public void negative() {
                        // Retrying reopens the page directly, without requesting a new payment
                        // link.
                        paymentAreeba();
                    }
                }).show();
    }

    /**
     * Adapter taps are only logged; createBooking reads the selection from each method's
     * isSelected flag.
     */
    @Override
    public void onItemClick(int position) {
        Log.e("OnClickItem==", String.valueOf(position));
    }

}
