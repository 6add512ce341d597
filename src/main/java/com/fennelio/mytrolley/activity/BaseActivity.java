package com.fennelio.mytrolley.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennelio.mytrolley.util.CommonUtil;

/**
 * Every screen sees its clicks first through its own onClick; the base does nothing with them, so
 * each screen keeps its own back handling.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

    /**
     * Mirrors the back arrow for the right-to-left language. Its click listener stays the
     * screen's own.
     */
    public void handleBack(ImageView ivBack) {
        if (ivBack != null && !"en".equals(CommonUtil.getCurrentLanguage())) {
            ivBack.setRotationY(180);
        }
    }
}
