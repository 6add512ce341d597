package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.model.rating.Review;
import com.fennelio.mytrolley.model.rating.ReviewResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reviews of one restaurant ("restaurantId"): each reviewer with the rating given, and the
 * comment below.
 */
public class AllReviewsActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView txtTitles, tvError;
    private ListView listview;
    private String restaurantId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reviews);
        ivBack = findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);
        tvError = findViewById(R.id.tvError);
        listview = findViewById(R.id.listview);
        ivBack.setOnClickListener(this);
        handleBack(ivBack);
        txtTitles.setText(getString(R.string.view_reviews));
        if (getIntent().hasExtra("restaurantId")) {
            restaurantId = getIntent().getStringExtra("restaurantId");
        }
        getAllReviews();
    }

    private void getAllReviews() {
        tvError.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("restaurantId", restaurantId)
                .add("content-language", CommonUtil.getCurrentLanguage())
                .build();
        RestClient.getApiInterface().getAllReviews(commonParams.getMap()).enqueue(new ResponseResolver<ReviewResponse>(this, true, true) {
            @Override
            public void success(ReviewResponse reviewResponse) {
                List<Map<String, String>> rows = new ArrayList<>();
                if (reviewResponse.getData() != null) {
                    for (Review review : reviewResponse.getData()) {
                        Map<String, String> row = new HashMap<>();
                        row.put("title", review.getCustomerName() + "  " + CommonUtil.getFormattedRating(review.getRating()));
                        row.put("comment", review.getComment() == null ? "" : review.getComment());
                        rows.add(row);
                    }
                }
                listview.setAdapter(new SimpleAdapter(AllReviewsActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "comment"}, new int[]{android.R.id.text1, android.R.id.text2}));
                tvError.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            Transition.exit(this);
        }
    }
}
