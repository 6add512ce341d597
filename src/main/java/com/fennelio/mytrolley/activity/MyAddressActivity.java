/*
 * Hosts the user's saved-address list behind a login check. The address fragment is placed in the
 * container only when a non-empty access token is stored. Otherwise the login/sign-up button
 * starts LoginActivity for a result, and when that result returns with the authorization request
 * code, the token is checked again and the fragment is shown. Both the header back icon and the
 * system back key end the screen with RESULT_CANCELED.
 */
package com.fennelio.mytrolley.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.home.MyAddressFragment;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;

public class MyAddressActivity extends BaseActivity {
    // Header
    private ImageView ivBack;
    private TextView txtTitle;
    public int ORDER_COUNT = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);
        initComponent();
        handleBack(ivBack);

    }

    private void initComponent() {
        // header
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        txtTitle.setText(getResources().getString(R.string.my_address));
        ivBack.setOnClickListener(this);
        Button btnLoginSignUp = findViewById(R.id.btnLoginSignUp);
        btnLoginSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("RETURN_BACK", true);
                Transition.transitForResult(MyAddressActivity.this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
            }
        });

        // The null check must come before isEmpty. A missing or empty token leaves the container
        // blank, so only the login button remains.
        if (CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
            changeFragment(new MyAddressFragment(), Util.FragmentTags.MYADDRESS_FRAGMENT.toString());
        }
    }

    public void changeFragment(Fragment targetFragment, String tag) {
        try {
            // replace swaps out any fragment already in the container, so repeated calls do not
            // stack. A commit after the state is saved throws an IllegalStateException; it is
            // caught and printed, and the fragment is not shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_lay, targetFragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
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
        Bundle bundle = new Bundle();
        bundle.putBoolean("RETURN_BACK", true);
        Transition.transitForResult(MyAddressActivity.this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
    }


    private void back() {
        // The caller always receives RESULT_CANCELED, whichever path leads back.
        setResult(Activity.RESULT_CANCELED);
        Transition.exit(this);
    }


    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so the stored token alone decides whether the list appears after
        // the login screen returns.
        if (requestCode == AppConstant.REQ_CODE_AUTHORIZATION && CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
            changeFragment(new MyAddressFragment(), Util.FragmentTags.MYADDRESS_FRAGMENT.toString());
        }
    }
}
