/*
 * Confirms a placed order, showing the "bookingId" extra in bold when the intent carries it. The
 * close icon restarts HomeActivity in a cleared task, and the system back button performs that
 * same click. The track button opens BookingViewDetailsActivity for that booking, but only when an
 * id was received.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.util.Transition;

public class OrderCompletionActivity extends BaseActivity {
    private String bookingId;
    private String bookingNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_completion);
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnTrack).setOnClickListener(this);
        if (getIntent().hasExtra("bookingId")) {
            bookingId = getIntent().getStringExtra("bookingId");
            TextView tvOrderNumber = findViewById(R.id.tvOrderNumber);
            String text = getResources().getString(R.string.order_number_is) + " " + bookingId;
            SpannableStringBuilder str = new SpannableStringBuilder(text);
            // The bold span runs from the last space to the end, so only the id part is bold. For
            // example, in "... is 4711" the span covers " 4711"; an id containing spaces would
            // have only its last word in bold.
            str.setSpan(new StyleSpan(Typeface.BOLD), text.lastIndexOf(" "), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvOrderNumber.setText(str);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("DELIVERY_TYPE", "Pickup");
                // The flags clear the whole task, so HomeActivity becomes the only screen and back
                // cannot return to this confirmation.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
                break;
            case R.id.btnTrack:
                // With no or an empty "bookingId" extra, the track button does nothing.
                // ENABLE_BACK is passed as false to the details screen.
                if (!(TextUtils.isEmpty(bookingId)) && bookingId!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("bookingId",bookingId);
                    bundle.putBoolean("ENABLE_BACK",false);
                    Transition.transitForResult(this,BookingViewDetailsActivity.class,AppConstant.REQ_REFRESH_BOOKINGS,bundle);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does the same thing as the close icon instead of simply finishing this activity.
        findViewById(R.id.ivClose).performClick();
    }
}
