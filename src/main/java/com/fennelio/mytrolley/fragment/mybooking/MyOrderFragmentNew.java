/*
 * Shows one tab of the user's orders as a paged list, where the POSITION argument sets both the
 * bookingState sent to the server and the empty-state message. getBookings is the only request
 * path. It runs on every resume, after a pull-to-refresh, from refreshData, and when a downward
 * scroll reaches the last row while fewer rows are held than the server's total. Each request asks
 * for 10 rows offset by the current list size. The callbacks append to the list the adapter was
 * built on and toggle the loading flag that gates the next scroll-triggered page.
 */
package com.fennelio.mytrolley.fragment.mybooking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fennelio.mytrolley.activity.MyOrdersActivity;
import com.fennelio.mytrolley.adapter.MyOrderAdapter;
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

public class MyOrderFragmentNew extends BaseFragment {

    private Activity activity;
    private RecyclerView rvUpcoming;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvError;
    private MyOrderAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;

    private final int limit = 10;
    /**
     * Counts pages received since the last reset. Only its zero test matters, since it decides
     * whether a non-empty page replaces the list or is appended; the request offset comes from
     * bookings.size() instead.
     */
    private int skip = 0;
    /**
     * Scroll gate: it is closed when a scroll-triggered load starts or a page comes back empty,
     * and reopened by a non-empty page or a failure, so repeated scroll events do not start
     * another request while one is pending.
     */
    private boolean loading = true;
    /**
     * Total bookings the server reports for this state; scroll paging requests nothing more once
     * bookings.size() reaches it.
     */
    private int totalCount;
    /**
     * The adapter holds this same list object, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Booking> bookings = new ArrayList<>();
    /**
     * Tab index from the arguments, sent as bookingState: 0, 1, or any other value for the third
     * message.
     */
    int POSITION = 0;
    String REPEAT_ORDER_BOOKING_ID = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The second cast throws ClassCastException unless the host is a MyOrdersActivity. The id
        // is read only here, so later changes on the activity are not seen until the fragment
        // attaches again.
        activity = (Activity) context;
        REPEAT_ORDER_BOOKING_ID = ((MyOrdersActivity) getActivity()).REPEAT_ORDER_BOOKING_ID;
    }

    public void refreshData()
    {
        // With the list emptied, the request starts at offset 0, and skip at 0 makes the next
        // non-empty page replace the list.
        skip = 0;
        bookings.clear();
        getBookings(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_my_order_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
        // The Bundle is read without a null check, so arguments must be set; a missing key falls
        // back to 0.
        POSITION = getArguments().getInt("POSITION",0);
        // Only the text is chosen here; getBookings decides when tvError is shown.
        if(POSITION == 0)
            tvError.setText("YOU DO NOT HAVE ANY UPCOMING ORDER\nPLEASE CHECK BACK ONCE YOU PLACE AN ORDER");
        else if(POSITION == 1)
            tvError.setText("YOU DO NOT HAVE ANY ONGOING ORDER");
        else
            tvError.setText("YOU DO NOT HAVE ANY ORDER DELIVERED YET");

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes bookings.size() zero, so the request below fetches from
                // offset 0 even though skip is not reset.
                bookings.clear();
                adapter.notifyDataSetChanged();
                // Passes false for loaderShow because the pull gesture already shows the refresh
                // spinner, which success or failure stops.
                getBookings(false);
            }
        });

        // Built once, on the same list object that getBookings fills, and given this fragment.
        adapter = new MyOrderAdapter(activity, bookings,this);
        rvUpcoming.setLayoutManager(linearLayoutManager);
        rvUpcoming.setItemAnimator(new DefaultItemAnimator());
        rvUpcoming.setNestedScrollingEnabled(false);
        rvUpcoming.setAdapter(adapter);

        rvUpcoming.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can request more rows.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // True once the last adapter row is on screen. For example, first visible
                        // position 6 plus 4 children reaches a total of 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // The gate is closed before the total check, so when every row is
                            // already loaded it stays closed until a later response reopens it.
                            loading = false;
                            if (bookings.size() < totalCount)
                            {
                                getBookings(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onViewCreated. The offset is the current
        // list size, so with 10 rows loaded a later resume asks for rows from offset 10.
        getBookings(true);
    }

    private void getBookings(boolean loaderShow) {
        // Hidden before each request; success shows it again only if the list ends up empty.
        tvError.setVisibility(View.GONE);
        // limit is the literal 10, and skip is the row offset bookings.size(), not the skip field.
        // For example, with 20 rows loaded the request starts at row 20.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("bookingState" , POSITION)

                .add("limit", 10)
                .add("skip", bookings.size());

        // TextUtils.isEmpty treats null and an empty string alike, so the filter is added only
        // when the activity supplied an id.
        if(!TextUtils.isEmpty(REPEAT_ORDER_BOOKING_ID))
        {
            builder.add("overAllBookingId", REPEAT_ORDER_BOOKING_ID);
        }
        CommonParams commonParams = builder.build();

        Call<BookingResponse> call = RestClient.getApiInterface().getAllOrders(CommonData.getAccessToken(),CommonUtil.getCurrentLanguage(),commonParams.getMap());
        // Asynchronous: the method returns at once, and the list changes only in the callbacks
        // below.
        call.enqueue(new ResponseResolver<BookingResponse>(activity,loaderShow,true) {
            @Override
            public void success(BookingResponse bookingResponse) {
                try{
                    // Wrapped in try so that a problem stopping the spinner does not abort the
                    // list update.
                    swipeLayout.setRefreshing(false);
                } catch (Exception e){
                    e.printStackTrace();
                }
                totalCount = bookingResponse.getData().getTotalBooking();
                // An empty page closes the scroll gate, so no further pages are requested until
                // another response reopens it.
                if (bookingResponse.getData().getBookingData().size() == 0)
                    loading = false;
                else
                {
                    loading = true;
                    try{
                        // The first page after a reset replaces the list; later pages are
                        // appended.
                        if(skip == 0)
                            bookings.clear();
                        skip = skip+1;
                        bookings.addAll(bookingResponse.getData().getBookingData());
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // A zero total empties the list even if the page carried rows, so the empty
                // message shows whenever the server reports no bookings.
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

                // On failure the spinner is stopped and paging is allowed again. The list and the
                // empty message stay as they were.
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
     * Must run before anything uses the views or the layout manager, which is why onViewCreated
     * calls it first.
     */
    private void initComponent( View view) {
        rvUpcoming = view.findViewById(R.id.rv_upcoming);
        tvError = view.findViewById(R.id.tvError);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
    }

}
