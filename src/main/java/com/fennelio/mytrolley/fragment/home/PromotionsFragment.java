/*
 * Shows the list of active promo codes for the signed-in user in a vertical RecyclerView. Once the
 * view exists, the widgets are looked up, a paged request for codes is sent with the stored access
 * token and current language, and the apply row is hidden. When the reply arrives it is mapped to
 * Data and handed to setAdapter. setAdapter builds the list and toggles the empty-state text, and
 * tapping a row copies that code into the promo code field.
 */
package com.fennelio.mytrolley.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.PromotionsAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.model.getPromCode.Data;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;

public class PromotionsFragment extends BaseFragment {

    private TextView txtApply, tvError;
    private RecyclerView rvPromotions;
    private EditText etPromocode;
    /**
     * Page size sent to the server; it is combined with skip to form the offset.
     */
    private final int limit = 100;
    private Activity activity;
    /**
     * This is a page index, not an offset: the request sends skip * limit, so with skip at 0 and
     * limit 100 the offset is 0 and the first 100 codes are requested.
     */
    private int skip = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because the adapter, the layout manager and the response handler all need an
        // Activity context; a host that is not an Activity would fail this cast.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_promotions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        // The request is enqueued asynchronously, so initComponent must run first: setAdapter
        // touches rvPromotions, tvError and etPromocode when the reply lands.
        getPromotionApi();
        view.findViewById(R.id.applyParent).setVisibility(View.GONE);
    }

    private void initComponent(View view) {
        rvPromotions = (RecyclerView) view.findViewById(R.id.rvPromotions);
        etPromocode = (EditText) view.findViewById(R.id.etPromocode);
        txtApply = (TextView) view.findViewById(R.id.txtApply);
        tvError = (TextView) view.findViewById(R.id.tvError);
        // Clicks on the apply text go to this fragment's onClick, which only passes them on to the
        // base class.
        txtApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    private void getPromotionApi() {
        CommonParams params = new CommonParams.Builder().add("limit", limit)
                .add("skip", skip * limit)
                .build();
        RestClient.getApiInterface().getPromoCodeList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                params.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // The generic response body is mapped onto the promo-code model before the list is
                // built.
                final Data data = commonResponse.toResponseModel(Data.class);
                setAdapter(data);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    private void setAdapter(Data data) {
        // The click callback reads the same list by position, so the adapter and the handler must
        // both stay backed by data.getActivePromoCodes().
        PromotionsAdapter promotionsAdapter = new PromotionsAdapter(activity, data.getActivePromoCodes(),new PromotionsAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                etPromocode.setText(data.getActivePromoCodes().get(position).getCode());
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvPromotions.setLayoutManager(layoutManager);
        rvPromotions.setItemAnimator(new DefaultItemAnimator());
        rvPromotions.setAdapter(promotionsAdapter);

        // An empty list still gets an adapter and a layout manager; only the error text changes,
        // shown for zero codes and hidden otherwise.
        if(data.getActivePromoCodes().size() ==0){
            tvError.setVisibility(View.VISIBLE);
        }else{
            tvError.setVisibility(View.GONE);
        }
    }
}
