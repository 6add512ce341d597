/*
 * Shows the signed-in user's wallet balance, formatted as a price, on a titled screen whose back
 * icon leaves it.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.fennelio.mytrolley.util.CommonUtil;

public class WalletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView txtTitles, tvCredits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initViews();
        setWalletAmount();
        handleBack(ivBack);
    }

    /**
     * Reads the stored user details once, from onCreate, so a balance that changes while the
     * screen is open is not refreshed.
     */
    private void setWalletAmount() {
        UserDetails userInfo = CommonData.getUserInfo();
        tvCredits.setText(CommonUtil.getFormattedPrice(this, userInfo.getWalletAmount()));
    }

    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        txtTitles = (TextView) findViewById(R.id.txtTitles);
        tvCredits = (TextView) findViewById(R.id.tvCredits);
        ivBack.setOnClickListener(this);
        txtTitles.setText(getResources().getString(R.string.wallet));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back icon goes through onBackPressed, so it behaves like the system back key.
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
}
