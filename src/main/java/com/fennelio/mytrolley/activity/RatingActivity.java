/*
 * Shows who is being rated, collects a star rating and a written comment, and posts them to the
 * rating endpoint. onCreate binds the views and reads the name, address, image URL and id from the
 * launching intent. It then fills the header through showdata and wires the back, rating and
 * submit listeners. The rating listener only changes the label under the stars. The submit button
 * checks both inputs and calls rateOrder, which on success closes this screen and opens the orders
 * list.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import de.hdodenhof.circleimageview.CircleImageView;

public class RatingActivity extends AppCompatActivity {
    RatingBar ratingBar;
    EditText etComment;
    Button btn_Rate;
    TextView tvError, tvexperience, tv_name, tv_address;
    ImageView ivBack;
    CircleImageView ivProfileImage;
    /**
     * Copied from the intent extras in onCreate; any extra that is absent leaves its field null.
     */
    String Branchid, Image, DriverName, Address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rateing);
        ratingBar = findViewById(R.id.ratingBar);
        etComment = findViewById(R.id.etComment);
        btn_Rate = findViewById(R.id.btn_Rate);
        tvError = findViewById(R.id.tvError);
        ivBack = findViewById(R.id.ivBack);
        tvexperience = findViewById(R.id.tvexperience);

        tv_name = findViewById(R.id.tv_name);
        tv_address = findViewById(R.id.tv_address);
        ivProfileImage = findViewById(R.id.ivProfileImage);


        Intent intent = getIntent();
        Branchid = intent.getStringExtra("Branchid");
        DriverName = intent.getStringExtra("DriverName");
        Image = intent.getStringExtra("Image");
        Address = intent.getStringExtra("Address");

        Log.e("Branchid==", "RatingActivity" + Branchid);
        Log.e("Image==", "RatingActivity" + Image);
        Log.e("Address==", "RatingActivity" + Address);
        Log.e("DriverName==", "RatingActivity" + DriverName);

        showdata();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RatingActivity.this.onBackPressed();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Log.e("rating==", "rating" + rating);
                // The comparisons are exact, so only the whole ratings 0 to 4 match them; every
                // other value, 5 or anything in between, takes the final branch. For example, 3.0
                // reads Good Experience.
                if (rating == 0) {
                    tvexperience.setText("Poor Experience");
                } else if (rating == 1) {
                    tvexperience.setText("Poor Experience");
                } else if (rating == 2) {
                    tvexperience.setText("Poor Experience");
                } else if (rating == 3) {
                    tvexperience.setText("Good Experience");
                } else if (rating == 4) {
                    tvexperience.setText("Good Experience");
                } else {
                    tvexperience.setText("Nice Experience !");
                }
            }
        });

        btn_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment is trimmed first, so one made only of spaces is rejected as empty
                // and the rating is never checked.
                String comment = etComment.getText().toString().trim();
                if (comment.isEmpty()) {
                    etComment.setError(getResources().getString(R.string.required_field));
                    return;
                }
                // A rating of 0 writes the error text and sends nothing; otherwise the text is
                // cleared and the rating and trimmed comment are sent.
                float rating = ratingBar.getRating();
                if (rating == 0) {
                    tvError.setText(getResources().getString(R.string.error_rating_cant_be_zero));

                } else {
                    tvError.setText("");
                    rateOrder(rating, comment);
                }
            }
        });


    }

    private void showdata() {

        tv_name.setText(DriverName);
        tv_address.setText(Address);

        // Glide loads the image URL into the round avatar, cropped to fill it, with the
        // placeholder shown until the image arrives.
        Glide.with(this).load(Image).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ivProfileImage.setImageDrawable(resource);
                return false;
            }
        }).centerCrop().placeholder(R.drawable.ic_user_placeholder).priority(Priority.HIGH).into(ivProfileImage);
    }


    private void rateOrder(float rating, String comments) {
        Log.e("rating==", "rating=" + rating);
        Log.e("comments==", "comments=" + comments);

        // The id received as the Branchid extra is sent under the bookingId key, next to the
        // rating.
        CommonParams.Builder paramsBuilder = new CommonParams.Builder()
                .add("bookingId", Branchid)

                .add("rating", rating);
        if (!comments.isEmpty()) {
            paramsBuilder.add("comment", comments);
        }
        Log.e("paramsBuilder==", "paramsBuilder=" + paramsBuilder.build().getMap());
        // Success first finishes this screen and then opens the orders screen; a failure leaves
        // the user here with the inputs kept.
        RestClient.getApiInterface().rateOrder(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), paramsBuilder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        finish();
                        Transition.transitNoKill(RatingActivity.this, MyOrdersActivity.class, null);
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Only defers to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
