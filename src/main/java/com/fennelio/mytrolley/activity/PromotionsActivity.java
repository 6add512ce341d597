/*
 * Lets the user pick or type a promo code for an order and has the server apply it. onCreate reads
 * the order subtotal and branch id from the launching intent, then requests that branch's promo
 * codes and lists them. Tapping a listed code copies it into the text field. Pressing apply sends
 * the field's code with the same branch id and subtotal. On success the code and the server's
 * amount go back to the caller as an OK result and the screen closes. Both requests read
 * restaurantId and subTotal, so those must be set in onCreate before either request runs.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.PromotionsAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.applyPromocode.ApplyPromocodeResponse;
import com.fennelio.mytrolley.model.getPromCode.Data;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;

public class PromotionsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rvPromotions;
    private ImageView ivBack;
    private TextView txtTitles, txtApply, tvError;
    private EditText etPromocode;

    /**
     * Page size and page index for the list request; the offset sent is skip * limit, so with skip
     * at 0 the first 100 codes, from offset 0, are asked for.
     */
    private final int limit = 100;
    private int skip = 0;
    private String restaurantId;

    /**
     * Stays 0 when the launcher passes no SUB_TOTAL extra, and is then sent as the amount the code
     * is applied against.
     */
    private float subTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);
        initViews();
        if (getIntent().hasExtra("SUB_TOTAL")) {
            subTotal = getIntent().getFloatExtra("SUB_TOTAL", 0);
        }
        if (getIntent().hasExtra("resturent_id_key")) {
            restaurantId = getIntent().getStringExtra("resturent_id_key");
        }
        // Runs after the extras are read so that restaurantId is already set when the request
        // params are built.
        getPromotionApi();
        handleBack(ivBack);
    }


    private void getPromotionApi() {
        CommonParams params = new CommonParams.Builder()
                .add("branchId", restaurantId)
                .add("limit", limit)
                .add("skip", skip * limit)
                .build();
        // On success the generic response body is converted to Data and shown; on failure nothing
        // is done here.
        RestClient.getApiInterface().getPromoCodeList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), params.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        Data data = commonResponse.toResponseModel(Data.class);
                        setAdapter(data);
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });

    }

    private void setAdapter(Data data) {
        PromotionsAdapter adapter = new PromotionsAdapter(this, data.getActivePromoCodes(), new PromotionsAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list handed to the adapter, so the tapped row's
                // code fills the field and the cursor is placed after its last character.
                etPromocode.setText(data.getActivePromoCodes().get(position).getCode());
                etPromocode.setSelection(etPromocode.getText().toString().length());

            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvPromotions.setLayoutManager(mLayoutManager);
        rvPromotions.setItemAnimator(new DefaultItemAnimator());
        rvPromotions.setAdapter(adapter);
        // The error text is shown only when the server returned no active codes; the empty adapter
        // is attached either way.
        if (data.getActivePromoCodes().size() == 0) {
            tvError.setVisibility(View.VISIBLE);
        } else {
            tvError.setVisibility(View.GONE);

        }
    }

    private void initViews() {
        ivBack = findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);
        rvPromotions = findViewById(R.id.rvPromotions);
        etPromocode = findViewById(R.id.etPromocode);
        txtApply = findViewById(R.id.txtApply);
        tvError = findViewById(R.id.tvError);
        txtTitles.setText(getResources().getString(R.string.coupon_discount));
        ivBack.setOnClickListener(this);
        txtApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.txtApply:
                applyPromoCode();
                break;
        }
    }

    private void applyPromoCode() {
        // An empty field is flagged on the field itself and no request is made; the text is not
        // trimmed, so spaces alone count as a code.
        String promoCode = etPromocode.getText().toString();
        if (promoCode.isEmpty()) {
            etPromocode.setError(getString(R.string.error_enter_promocode));
            return;
        }
        CommonParams params = new CommonParams.Builder().add("branchId", restaurantId).add("amount", subTotal).add("promoCode", promoCode).build();
        JsonObject object = new JsonObject();
        object.addProperty("promoCode", promoCode);
        RestClient.getApiInterface().applyPromoCode(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), params.getMap()).enqueue(new ResponseResolver<ApplyPromocodeResponse>(this, true, true) {
            @Override
            public void success(ApplyPromocodeResponse applyPromocodeResponse) {
                // The launching intent is reused as the result, so its SUB_TOTAL and branch extras
                // go back to the caller along with promoCode and the server's amount.
                Intent intent = getIntent();
                intent.putExtra("promoCode", promoCode);
                intent.putExtra("amount", applyPromocodeResponse.getData().getAmount());

                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }
}
