package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.util.Transition;

/**
 * Live tracking of an order: the courier's tracking page, whose link the order details screen
 * stored under "trackingLink", opened in a web view. The title is the "bookingId" extra.
 */
public class TrackLiveActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView txtTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_live);
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        webView = findViewById(R.id.webview);
        ivBack.setOnClickListener(this);
        handleBack(ivBack);

        String bookingId = getIntent().getStringExtra("bookingId");
        txtTitle.setText(TextUtils.isEmpty(bookingId) ? getString(R.string.track_order) : "#" + bookingId);

        webView.getSettings().setJavaScriptEnabled(true);
        // Links of the tracking page stay in this view.
        webView.setWebViewClient(new WebViewClient());
        String trackingLink = new SharedPreference(this).getkeys("trackingLink");
        if (!TextUtils.isEmpty(trackingLink)) {
            webView.loadUrl(trackingLink);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Transition.exit(this);
        }
    }
}
