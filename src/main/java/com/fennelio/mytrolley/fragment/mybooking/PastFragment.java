/*
 * Shows bookings requested with status 1 as a list loaded in pages of 100 rows, where the skip
 * field is a page index turned into a row offset. A request is made once when the view is created,
 * on pull-to-refresh, from refresh(), and when a downward scroll reaches the last row while fewer
 * rows are held than the server's total. The success callback replaces the list on the first page
 * and appends after that. It also creates the adapter and sets up the RecyclerView only when the
 * first non-empty page arrives. The loading flag shared with the scroll listener keeps one
 * scroll-triggered request pending at a time.
 */
package com.fennelio.mytrolley.fragment.mybooking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.PastOrderAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.model.booking.Booking;
import com.fennelio.mytrolley.model.booking.BookingResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;

import java.util.ArrayList;

import retrofit2.Call;

public class PastFragment extends BaseFragment {

    private Activity activity;
    private RecyclerView rvPast;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvError;
    private PastOrderAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;

    private final int limit = 100;
    /**
     * Page index: at 0 the next non-empty page replaces the list, and each non-empty page adds
     * one.
     */
    private int skip = 0;
    private boolean loading = true;
    private int totalCount;
    /**
     * Once the adapter exists it holds this list object, so every change must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Booking> bookings = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_past, container, false);
    }

    public void refresh()
    {
        // Unlike the swipe refresh, this empties the list at once. It notifies only if the adapter
        // exists, which is null until the first non-empty page.
        skip = 0;
        bookings.clear();
        if(adapter != null)
            adapter.notifyDataSetChanged();
        getBookings(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only skip is reset, so the old rows stay on screen until the first page replaces
                // them in success. If that page is empty they are cleared.
                skip = 0;
                getBookings(false);
            }
        });

        rvPast.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls request more rows. The test fires once the last adapter
                // row is visible, e.g. first visible position 95 plus 5 children reaches a total
                // of 100.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // The gate is closed before the total check, so with every row loaded
                            // it stays closed until a later response reopens it.
                            loading = false;
                            if (bookings.size() < totalCount)
                                getBookings(true);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The first load runs here, not on resume, so returning to the fragment does not fetch
        // again.
        getBookings(true);

    }
    private void getBookings(boolean loaderShow) {
        // skip is a page index, so the offset is skip*100; with skip 2 the request starts at row
        // 200. The multiplier must equal the limit, or rows are skipped or repeated.
        CommonParams commonParams = new CommonParams.Builder()
                .add("status", 1)

                .add("limit", 100)
                .add("skip", skip*100)
                .build();

        Call<BookingResponse> call = RestClient.getApiInterface().getAllOrders(CommonData.getAccessToken(),CommonUtil.getCurrentLanguage(),commonParams.getMap());
        // Asynchronous: the method returns at once, and the list changes only in the callbacks.
        call.enqueue(new ResponseResolver<BookingResponse>(activity,loaderShow,true) {
            @Override
            public void success(BookingResponse bookingResponse) {
                try{
                    swipeLayout.setRefreshing(false);
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Kept from the latest response; the scroll listener stops requesting once
                // bookings.size() reaches it.
                totalCount = bookingResponse.getData().getTotalBooking();

                // An empty page closes the scroll gate. When it is the first page after a refresh,
                // it also clears the old rows.
                if (bookingResponse.getData().getBookingData().size() == 0)
                {
                    loading = false;
                    if (skip == 0) {
                        bookings.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    loading = true;
                    try{
                        // Replacing on the first page lets a swipe refresh swap the whole list in
                        // one step.
                        if(skip == 0)
                            bookings.clear();
                        skip = skip+1;
                        bookings.addAll(bookingResponse.getData().getBookingData());
                        // The RecyclerView gets its layout manager and adapter only here, on the
                        // first non-empty page, and has neither before that.
                        if(adapter == null)
                        {
                            adapter = new PastOrderAdapter(activity, bookings);
                            rvPast.setLayoutManager(linearLayoutManager);
                            rvPast.setItemAnimator(new DefaultItemAnimator());
                            rvPast.setNestedScrollingEnabled(false);
                            rvPast.setAdapter(adapter);
                        }
                        else
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // This is the only place tvError changes in this class; it is never hidden before
                // a request.
                if(bookings.size() == 0)
                {
                    tvError.setVisibility(View.VISIBLE);
                }
                else
                    tvError.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError error) {

                // Failure stops the spinner and allows paging again while skip stays as it was, so
                // a request started by scrolling is retried on the next scroll to the end.
                loading = true;
                try {
                    swipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Must run before the listeners are set. The layout manager is kept for the scroll check and
     * for the adapter setup in success.
     */
    private void initComponent( View view) {
        rvPast = view.findViewById(R.id.rv_past);
        tvError = view.findViewById(R.id.tvError);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
    }

}
