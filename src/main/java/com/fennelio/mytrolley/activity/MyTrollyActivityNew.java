/*
 * Shows a titled trolley screen that offers a back icon and a login button. The login button opens
 * LoginActivity for REQ_CODE_AUTHORIZATION with RETURN_BACK set, and the class has no
 * onActivityResult, so nothing here changes when login returns. The back icon and the system back
 * button both leave through Transition.exit.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.util.Transition;

public class MyTrollyActivityNew extends BaseActivity {
    private ImageView ivBack;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trolly);
        initComponent();
        // handleBack needs the ivBack that initComponent has just looked up.
        handleBack(ivBack);
    }

    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        txtTitle.setText(getResources().getString(R.string.my_trolly));
        ivBack.setOnClickListener(this);
        Button btnLoginSignUp = findViewById(R.id.btnLoginSignUp);
        btnLoginSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("RETURN_BACK", true);
                Transition.transitForResult(MyTrollyActivityNew.this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);

            }
        });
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

    private void back() {
        Transition.exit(this);
    }

    /**
     * The default back handling runs first, then back() applies the Transition.exit step.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }
}
