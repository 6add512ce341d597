/*
 * Shows a full-screen tutorial carousel fed by the tutorials API. onCreate hides the title bar and
 * status bar before inflating the layout, binds the views, then requests the tutorial list. When
 * the request succeeds, the response data becomes the pager's adapter, and the circle indicator is
 * bound to the pager and styled. The get-started button closes the screen, while the back key only
 * closes it after the user confirms in a two-button dialog. On creation it also logs a Base64 SHA
 * digest of each certificate the package is signed with.
 */
package com.fennelio.mytrolley.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.TutorialPagerAdater;
import com.fennelio.mytrolley.model.tutorials.TutorialsResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.viewpagerindicator.CirclePageIndicator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private CirclePageIndicator indicator;
    private Button btnGetStarded;
    private ViewPager viewPager;
    /**
     * Indicator dot radius in dp. It is multiplied by screen density at bind time, so a density of
     * 2.0 gives 10 px.
     */
    private static final int RADIUS = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        initComponent();
        initComponent();
        getTutorialApi();
        // Log the signing key hash
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.fennelio.mytrolley",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java alias for SHA-1. A fresh digest per signature keeps
                // each hash independent.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }

    private void initComponent() {

        btnGetStarded = findViewById(R.id.btnGetStarded);
        viewPager = findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator)findViewById(R.id.indicator);

        btnGetStarded.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnGetStarded:
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed(){
        // super.onBackPressed is not called, so back never closes the screen directly. Only the
        // positive button finishes it, and the negative one leaves it open.
        DoubleBtnDialog.with(this).setMessage(getString(R.string.exit_alert_msg)).setCallback(new DoubleBtnDialog.OnActionPerformed() {
            @Override
            public void positive() {
                finish();
            }

            @Override
            public void negative() {

            }
        }).show();
    }


    private void getTutorialApi() {

        // Asks for the first page of at most 15 tutorials (skip 0), localised to the current app
        // language.
        CommonParams params = new CommonParams.Builder().add("limit", "15").add("skip", "0")
                .add("content-language", CommonUtil.getCurrentLanguage()).build();
        RestClient.getApiInterface().getTutorials(params.getMap())
                .enqueue(new ResponseResolver<TutorialsResponse>(this, true,true) {
                    @Override
                    public void success(TutorialsResponse tutorialsResponse) {
                        TutorialPagerAdater tutorialPagerAdater = new TutorialPagerAdater(MainActivity.this,tutorialsResponse.getData());
                        viewPager.setAdapter(tutorialPagerAdater);
                        // The adapter is set first because the indicator takes its page count from
                        // the pager's adapter.
                        indicator.setViewPager(viewPager);
                        final float density = getResources().getDisplayMetrics().density;
                        indicator.setRadius(RADIUS * density);
                        indicator.setPageColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                        indicator.setFillColor(ContextCompat.getColor(MainActivity.this, R.color.red));
                        indicator.setStrokeColor(ContextCompat.getColor(MainActivity.this, R.color.gray_dark));
                    }

                    // On failure nothing is bound, so the pager stays empty and the indicator
                    // shows no dots.
                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

}
