/*
 * Shows one restaurant's reviews in a two-line list and loads them a page at a time. getAllReviews
 * is the only loader: onCreate calls it once, and the scroll listener calls it again when the last
 * row comes into view. The rows list is both the adapter's data and the paging cursor, because its
 * size is sent as skip. The loading and hasMore flags stop requests from overlapping or going past
 * the end.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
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
 * comment below. Reviews come PAGE_SIZE at a time; reaching the end of the list asks for more.
 */
public class AllReviewsActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView txtTitles, tvError;
    private ListView listview;
    /**
     * Stays empty when the intent has no restaurantId, and is sent that way.
     */
    private String restaurantId = "";
    private static final int PAGE_SIZE = 5;
    /**
     * Each row maps "title" and "comment" onto the list item's two text lines, as bound in the
     * SimpleAdapter below.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * loading blocks a second request while one is in flight; hasMore stops paging once a short
     * page arrives.
     */
    private boolean loading, hasMore = true;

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
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "comment"}, new int[]{android.R.id.text1, android.R.id.text2});
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 keeps the listener from firing on the empty list before the
                // first page; otherwise it fires once the last row is visible.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    getAllReviews();
                }
            }
        });
        getAllReviews();
    }

    private void getAllReviews() {
        tvError.setVisibility(View.GONE);
        // Set before the request so scroll events during it don't start another.
        loading = true;
        // skip equals the rows already shown, so with 10 rows listed the next request asks for
        // reviews 11 to 15.
        CommonParams commonParams = new CommonParams.Builder()
                .add("restaurantId", restaurantId)
                .add("skip", rows.size())
                .add("limit", PAGE_SIZE)
                .add("content-language", CommonUtil.getCurrentLanguage())
                .build();
        RestClient.getApiInterface().getAllReviews(commonParams.getMap()).enqueue(new ResponseResolver<ReviewResponse>(this, true, true) {
            @Override
            public void success(ReviewResponse reviewResponse) {
                loading = false;
                // A full page means more may follow. For 12 reviews the pages bring 5, 5 and then
                // 2, and the 2 ends paging. With exactly 10, a third request returns none and ends
                // it.
                hasMore = reviewResponse.getData() != null && reviewResponse.getData().size() == PAGE_SIZE;
                if (reviewResponse.getData() != null) {
                    for (Review review : reviewResponse.getData()) {
                        Map<String, String> row = new HashMap<>();
                        row.put("title", review.getCustomerName() + "  " + CommonUtil.getFormattedRating(review.getRating()));
                        // A null comment becomes an empty second line.
                        row.put("comment", review.getComment() == null ? "" : review.getComment());
                        rows.add(row);
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty message shows only when no review has been loaded at all.
                tvError.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(APIError error) {
                // hasMore is left unchanged, so the next scroll to the end asks for the same page
                // again.
                loading = false;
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
