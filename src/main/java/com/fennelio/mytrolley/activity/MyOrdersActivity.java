/*
 * Hosts MyOrderFragment in container_lay under a title bar, with a login button that opens
 * LoginActivity for a result. When started with an "overAllBookingId" extra, the title shows that
 * id instead of the my-orders string. On each resume with an access token, the fragment is
 * replaced with a new instance; without a token nothing is added.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.home.MyOrderFragment;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;

public class MyOrdersActivity extends BaseActivity {


    private ImageView ivBack;
    private TextView txtTitle;
    /**
     * Booking id taken from the starting intent; it is empty when no extra was passed, and
     * onDestroy clears it.
     */
    public String REPEAT_ORDER_BOOKING_ID="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        // Read before initComponent, because the title choice depends on it.
        if (getIntent().hasExtra("overAllBookingId")){
            REPEAT_ORDER_BOOKING_ID = getIntent().getStringExtra("overAllBookingId");
        }


        initComponent();
        handleBack(ivBack);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        REPEAT_ORDER_BOOKING_ID ="";
    }

    private void initComponent() {

        ivBack = (ImageView) findViewById(R.id.ivBack);

        txtTitle = findViewById(R.id.txtTitles);
        if (TextUtils.isEmpty(REPEAT_ORDER_BOOKING_ID)) {
            txtTitle.setText(getResources().getString(R.string.my_orders));
        } else {
            txtTitle.setText(REPEAT_ORDER_BOOKING_ID);
        }
        ivBack.setOnClickListener(this);

        Button btnLoginSignUp = findViewById(R.id.btnLoginSignUp);

        btnLoginSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("RETURN_BACK", true);
                Transition.transitForResult(MyOrdersActivity.this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, mBundle);
            }
        });

    }


    /**
     * Without a token the container is left as it is.
     */
    void initUI(){
        if (CommonData.getAccessToken()==null ||CommonData.getAccessToken().isEmpty()) {
        } else {

            // A new fragment instance is created on every resume, so its contents are rebuilt each
            // time the screen returns.
            changeFragment(new MyOrderFragment(), Util.FragmentTags.MY_ORDERS_FRAGMENTS.toString());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        initUI();
    }

    public void changeFragment(Fragment targetFragment, String tag) {
        try {
            // Committing after the state has been saved throws IllegalStateException; the catch
            // prints it and the replacement is dropped.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_lay, targetFragment, tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                back();
                break;
        }

    }

    private void goToLogin() {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("RETURN_BACK", true);
        Transition.transitForResult(this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, mBundle);
    }

    private void back() {

        Transition.exit(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();

    }
}
