/*
 * Hosts the profile screen, setting the title and wiring the back icon and the login button.
 * MyProfileFragment is placed into container_lay only if an access token is stored when the
 * activity is created; otherwise the layout's own content, including the login button, stays as it
 * is. Both the back icon and the system back button close the screen with finish().
 */
package com.fennelio.mytrolley.activity;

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
import com.fennelio.mytrolley.fragment.home.MyProfileFragment;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;

public class MyProfileActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        initComponent();
        // ivBack has to be assigned by initComponent before it is handed to handleBack.
        handleBack(ivBack);
    }

    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        txtTitle.setText(getResources().getString(R.string.my_profile));
        ivBack.setOnClickListener(this);
        Button btnLoginSignUp = findViewById(R.id.btnLoginSignUp);
        btnLoginSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("RETURN_BACK", true);
                Transition.transitForResult(MyProfileActivity.this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
                // finish() runs right after LoginActivity is launched, so this screen is already
                // gone when login returns and never gets the REQ_CODE_AUTHORIZATION result.
                finish();

            }
        });
        // The token is checked only at creation; onResume does not check it again, so logging in
        // elsewhere does not add the fragment to an open screen.
        if (CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
            changeFragment(new MyProfileFragment(), Util.FragmentTags.MYPROFILE_FRAGMENT.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Swaps in the given fragment with a fade. An IllegalStateException from commit is only
     * logged, and the fragment is then not shown.
     */
    public void changeFragment(Fragment fragment, String tag) {
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_lay, fragment, tag)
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
                finish();
                break;
        }
    }
    private void back() {
        Transition.exit(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
