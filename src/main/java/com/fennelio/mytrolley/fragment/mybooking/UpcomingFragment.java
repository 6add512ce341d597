/*
 * Shows bookings requested with status 2 as a list loaded in pages of 100, where skip counts pages
 * and is multiplied into a row offset. Requests come from view creation, pull-to-refresh,
 * refreshData, and a downward scroll to the last row while fewer rows are held than the server's
 * total. Responses replace the list on the first page and append after that. The first non-empty
 * page builds the adapter with a reference to this fragment, and a zero total empties the list.
 * The loading flag shared by the scroll listener and the callbacks lets a scroll start only one
 * request at a time.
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
import com.fennelio.mytrolley.adapter.UpcomingOrderAdapter;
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

public class UpcomingFragment extends BaseFragment {

    private Activity activity;
    private RecyclerView rvUpcoming;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvError;
    private UpcomingOrderAdapter adapter;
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
    /**
     * Scroll gate: it is closed when a scroll load starts or an empty page arrives, and reopened
     * by a non-empty page or a failure.
     */
    private boolean loading = true;
    private int totalCount;
    private ArrayList<Booking> bookings = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Clears the rows at once and notifies the adapter only if one was built, then reloads from
     * page 0.
     */
    public void refreshData()
    {
        skip = 0;
        bookings.clear();
        if(adapter != null)
            adapter.notifyDataSetChanged();
        getBookings(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_upcoming, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only skip is reset, so the old rows stay visible until the first page replaces
                // them or a zero total clears them.
                skip = 0;
                getBookings(false);
            }
        });

        rvUpcoming.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Downward scrolls only. The check fires once the last adapter row is on screen,
                // e.g. first visible position 96 plus 4 children reaches 100.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // The gate is closed before the total check, so when every row is
                            // loaded it stays closed until another response reopens it.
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
        // The first load runs on view creation only, not on each resume.
        getBookings(true);

    }
    private void getBookings(boolean loaderShow) {
        // With skip 1 the request asks for rows from 100 onward. The limit and the multiplier are
        // both 100 and must stay equal.
        CommonParams commonParams = new CommonParams.Builder()
                .add("status", 2)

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
                totalCount = bookingResponse.getData().getTotalBooking();
                // An empty page only closes the scroll gate and leaves the rows, which the
                // zero-total check below may still clear.
                if (bookingResponse.getData().getBookingData().size() == 0)
                    loading = false;
                else
                {
                    loading = true;
                    try{
                        if(skip == 0)
                            bookings.clear();
                        skip = skip+1;
                        bookings.addAll(bookingResponse.getData().getBookingData());
                        // The adapter and RecyclerView are set up on the first non-empty page; the
                        // adapter also receives this fragment.
                        if(adapter == null)
                        {
                            adapter = new UpcomingOrderAdapter(activity, bookings,UpcomingFragment.this);
                            rvUpcoming.setLayoutManager(linearLayoutManager);
                            rvUpcoming.setItemAnimator(new DefaultItemAnimator());
                            rvUpcoming.setNestedScrollingEnabled(false);
                            rvUpcoming.setAdapter(adapter);
                        }
                        else
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // A zero total clears the list whatever the page held, so the empty message shows
                // whenever the server reports no bookings.
                if (totalCount == 0) {
                    bookings.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                // The message follows the final list size, whichever branch ran above.
                if(bookings.size() == 0)
                {
                    tvError.setVisibility(View.VISIBLE);
                }
                else
                    tvError.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError error) {

                // Failure stops the spinner and allows paging again. The list and skip stay as they
                // were.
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
     * Called first in onViewCreated so the listeners and callbacks find the views and the layout
     * manager.
     */
    private void initComponent( View view) {
        rvUpcoming = view.findViewById(R.id.rv_upcoming);
        tvError = view.findViewById(R.id.tvError);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
    }

}
