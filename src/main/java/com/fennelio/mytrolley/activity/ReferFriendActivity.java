/*
 * Hosts the refer-a-friend screen: a titled bar with a back arrow above a container that holds a
 * ReferFriendFragment. The fragment is placed in onResume, so each return to this activity swaps
 * in a fresh fragment instance. The back arrow and the system back key both end in
 * Transition.exit.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.fragment.home.ReferFriendFragment;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;

public class ReferFriendActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friend);
        initComponent();
        handleBack(ivBack);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        txtTitle.setText(getResources().getString(R.string.refer_a_friend));
        // The activity itself is the click listener; onClick routes the back arrow to back().
        ivBack.setOnClickListener(this);
    }
    void initUI() {
        changeFragment(new ReferFriendFragment(), Util.FragmentTags.REFERL_FRIEND_FRAGMENT.toString());
    }


    @Override
    protected void onResume() {
        super.onResume();
        initUI();
    }

    /**
     * Replace rather than add keeps one fragment in container_lay however often onResume runs.
     * Committing after the state is saved throws IllegalStateException, which is caught and logged
     * so the activity does not crash.
     */
    public void changeFragment(Fragment fragment, String tag) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_lay, fragment, tag).setTransition(
                    FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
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
        Transition.transitForResult(this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
    }

    private void back() {
        Transition.exit(this);
    }

    /**
     * Default back handling runs first, then Transition.exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }
}
