/*
 * Covers the customer's orders against a stub backend started for each test: the tabbed list, the
 * details screen, tracking, cancelling, reordering, rating, and the dialog for editing a picked
 * order. Tests reach the screens from the first screen's menu, a store's home, or a details Intent
 * built for a booking id. A booking's progress is moved directly in the backend state with
 * advance, under the state's monitor, and the open screens are then expected to show the new step.
 * Results are checked both on screen and in the backend's bookings, carts, products and customer
 * record.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.activity.BookingViewDetailsActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.MainStoreCategoryListActivity;
import com.fennelio.mytrolley.activity.MyOrdersActivity;
import com.fennelio.mytrolley.activity.RatingActivity;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.home.MyOrderFragment;
import com.fennelio.mytrolley.model.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * The customer's orders: the list by state, details, tracking, cancelling, reordering, rating and
 * the edit of a picked order.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Started before each test and stopped after it.
     */
    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The start, logged in as Rana, then the menu's Orders. */
    private FragmentActivity openOrders() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity first = openFirstScreen(NEAR_LAT, NEAR_LNG);
        // The Orders menu starts MyOrdersActivity. The cast gives access to the support fragment
        // manager that tab reads.
        first.findViewById(R.id.rl_myOrderMenu).performClick();
        Intent orders = startedScreens(first).get(0);
        assertEquals(MyOrdersActivity.class.getName(), orders.getComponent().getClassName());
        return (FragmentActivity) open(orders);
    }

    /** The order rows' texts of one tab (0 upcoming, 1 ongoing, 2 past) once it holds rows. */
    private static RecyclerView tab(FragmentActivity orders, int position) {
        // The orders screen hosts a MyOrderFragment in container_lay, which holds three child
        // fragments, one per tab, in the order upcoming, ongoing, past.
        waitFor(() -> orders.getSupportFragmentManager().findFragmentById(R.id.container_lay) instanceof MyOrderFragment);
        Fragment host = orders.getSupportFragmentManager().findFragmentById(R.id.container_lay);
        waitFor(() -> host.getChildFragmentManager().getFragments().size() == 3);
        Fragment page = host.getChildFragmentManager().getFragments().get(position);
        // Every tab page uses the same rv_upcoming list id, so the search runs inside the page's
        // own view rather than the activity's.
        RecyclerView list = page.getView().findViewById(R.id.rv_upcoming);
        // Waits for at least one laid-out row, so a tab with no orders would never satisfy this
        // wait.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void ordersListShowsEachStateInItsTab() throws Exception {
        FragmentActivity orders = openOrders();
        List<String> upcoming = visibleTexts(tab(orders, 0));
        // Order 9004 is upcoming and shows its address label, Gym. Order 9003 is ongoing, and 9004
        // does not appear there as well.
        assertTrue(upcoming.toString(), upcoming.contains("Order No : #9004") && upcoming.contains("Gym"));
        List<String> ongoing = visibleTexts(tab(orders, 1));
        assertTrue(ongoing.toString(), ongoing.contains("Order No : #9003") && !ongoing.contains("Order No : #9004"));
        RecyclerView past = tab(orders, 2);
        // The past tab holds two orders, and the first row is 9002, marked cancelled.
        assertEquals(2, past.getAdapter().getItemCount());
        List<String> newest = visibleTexts(past.getChildAt(0));
        assertTrue(newest.toString(), newest.contains("Order No : #9002")
                && newest.contains(orders.getString(R.string.order_status_cancelled)));
    }

    @Test
    public void orderDetailsFollowTheShopsSteps() throws Exception {
        FragmentActivity orders = openOrders();
        // View details on the ongoing order starts the details screen.
        tab(orders, 1).getChildAt(0).findViewById(R.id.txtViewDetails).performClick();
        Activity details = open(startedScreens(orders).get(0));
        TextView title = details.findViewById(R.id.txtTitles);
        // The title becomes #9003 once the booking has loaded.
        waitFor(() -> "#9003".equals(title.getText().toString()));
        List<String> texts = visibleTexts(details.findViewById(R.id.scrollContainerMain));
        assertTrue(texts.toString(), texts.contains("Red Apples 1kg") && texts.contains(details.getString(R.string.cash))
                && texts.contains("Bliss Street, Hamra, Beirut"));
        View confirmed = details.findViewById(R.id.confirmedParent);
        // The order is at the being-picked step, so that step is selected and the confirmed step
        // is not yet.
        assertTrue(details.findViewById(R.id.beingPickedParent).isSelected() && !confirmed.isSelected());

        synchronized (backend.state()) {
            // One advance moves the booking a step on, and the open screen picks it up by
            // selecting the confirmed step.
            backend.state().advance(backend.state().booking("9003"));
        }
        waitFor(confirmed::isSelected);
    }

    /** The details of one of Rana's orders, as a row, the confirmation or a notification opens them. */
    private Activity openDetails(String bookingId) throws Exception {
        logIn(backend, "tok-rana-1");
        // Opens the details directly with a bookingId extra, the same extra a notification tap
        // carries.
        Activity details = open(new Intent(RuntimeEnvironment.getApplication(), BookingViewDetailsActivity.class)
                .putExtra("bookingId", bookingId));
        TextView title = details.findViewById(R.id.txtTitles);
        waitFor(() -> ("#" + bookingId).equals(title.getText().toString()));
        return details;
    }

    @Test
    public void trackingShowsTheLinkTheStepsAndTheDriver() throws Exception {
        Activity details = openDetails("9003");
        // Live tracking opens a WebView that loads the booking's tracking URL.
        details.findViewById(R.id.track_live).performClick();
        Activity live = open(startedScreens(details).get(0));
        assertEquals("https://track.shop-backend.example/9003",
                shadowOf((WebView) live.findViewById(R.id.webview)).getLastLoadedUrl());

        synchronized (backend.state()) {
            // Two advances take 9003 to the step where the steps screen shows its on-the-way
            // button.
            backend.state().advance(backend.state().booking("9003"));
            backend.state().advance(backend.state().booking("9003"));
        }
        details.findViewById(R.id.btnTrack).performClick();
        Activity steps = open(startedScreens(details).get(0));
        View onItsWay = steps.findViewById(R.id.btnTrack);
        waitFor(() -> onItsWay.getVisibility() == View.VISIBLE);
        // The steps screen shows the plain order number, without the #.
        assertEquals("9003", ((TextView) steps.findViewById(R.id.tvOrderNumber)).getText().toString());
        // The on-the-way button opens the map, which shows the driver's name and the #-prefixed
        // order title.
        onItsWay.performClick();
        Activity map = open(startedScreens(steps).get(0));
        TextView driver = map.findViewById(R.id.tvDriverName);
        waitFor(() -> "Sami Khoury".equals(driver.getText().toString()));
        assertEquals("#9003", ((TextView) map.findViewById(R.id.txtTitles)).getText().toString());
    }

    @Test
    public void cancellingWithAReasonRefundsToTheWallet() throws Exception {
        FragmentActivity orders = openOrders();
        RecyclerView upcoming = tab(orders, 0);
        // Cancel on the first upcoming row asks for confirmation; answering yes opens the feedback
        // dialog with the reason spinner.
        upcoming.getChildAt(0).findViewById(R.id.txtCancelOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Dialog feedback = shownDialog(R.id.spinner_reson);
        ((Spinner) feedback.findViewById(R.id.spinner_reson)).setSelection(1);
        // The refund options list has two rows. The second is picked, and it is stored as refund
        // method "4".
        RecyclerView refunds = feedback.findViewById(R.id.rvPayment);
        waitFor(() -> refunds.getChildCount() == 2);
        refunds.getChildAt(1).findViewById(R.id.rowParent).performClick();
        feedback.findViewById(R.id.btnCancelOrder).performClick();

        // The upcoming tab drops to one order once the cancel has gone through.
        waitFor(() -> upcoming.getAdapter().getItemCount() == 1);
        synchronized (backend.state()) {
            State.Booking order = backend.state().booking("9004");
            // Worked example: status becomes 9, the reason is the one at spinner index 1, and the
            // wallet grows from 12500 by 13000 to 25500.
            assertEquals(9, order.status);
            assertEquals("Delivery takes too long", order.cancellationReason);
            assertEquals("4", order.refundMethod);
            assertEquals(12500 + 13000, backend.state().customerByToken("tok-rana-1").walletAmount, 0.001);
        }
    }

    /** Taps Reorder on the second row of the past orders and waits for the replace-the-cart question. */
    private static void tapReorderOnTheOlderPastOrder(FragmentActivity orders) {
        RecyclerView past = tab(orders, 2);
        // Scrolling makes the adapter bind position 1, whose view holder is null until then.
        past.scrollToPosition(1);
        waitFor(() -> past.findViewHolderForAdapterPosition(1) != null);
        past.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtReOrder).performClick();
        // Waits for the question about replacing the cart.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void reorderPutsADeliveredOrdersItemsBackInTheCart() throws Exception {
        FragmentActivity orders = openOrders();
        // The saved branch id ends up as the getBranchId extra of the cart Intent.
        CommonData.saveData("BRANCH_ID", "101");
        tapReorderOnTheOlderPastOrder(orders);
        // Accepting puts the order's items in the cart and starts the cart screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent cartIntent = startedScreens(orders).get(0);
        assertEquals("101", cartIntent.getStringExtra("getBranchId"));

        Activity cart = open(cartIntent);
        // Proceed sends the cart to the backend, which keeps it under customer id 701.
        cart.findViewById(R.id.btnProceed).performClick();
        waitFor(() -> {
            synchronized (backend.state()) {
                return backend.state().carts.get("701") != null;
            }
        });
        synchronized (backend.state()) {
            State.Cart kept = backend.state().carts.get("701");
            assertEquals("101", kept.branchId);
            StringBuilder lines = new StringBuilder();
            for (State.CartLine line : kept.products) {
                lines.append(line.productId).append('x').append(line.cartQuantity).append(' ');
            }
            // The kept lines are written as product id, x, quantity, for example 501x2 and 504x1,
            // so both lines can be checked in one string.
            assertTrue(lines.toString(), lines.toString().contains("501x2") && lines.toString().contains("504x1"));
        }
    }

    @Test
    public void aDeliveredOrderAsksForItsRating() throws Exception {
        // Opening a delivered, unrated order starts RatingActivity at once.
        Activity details = openDetails("9001");
        Intent rate = startedScreens(details).get(0);
        assertEquals(RatingActivity.class.getName(), rate.getComponent().getClassName());
        Activity rating = open(rate);
        assertEquals("Sami Khoury", ((TextView) rating.findViewById(R.id.tv_name)).getText().toString());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rating.findViewById(R.id.etComment)).setText("Fresh and on time");
        // A four-star rating with a comment is saved on booking 9001, and the app then goes on to
        // the orders list.
        rating.findViewById(R.id.btn_Rate).performClick();

        Intent next = startedScreens(rating).get(0);
        assertEquals(MyOrdersActivity.class.getName(), next.getComponent().getClassName());
        synchronized (backend.state()) {
            State.Booking order = backend.state().booking("9001");
            assertEquals(1, order.rated);
            assertEquals(4, order.rating, 0);
            assertEquals("Fresh and on time", order.comment);
        }
    }

    /** The order-edit dialogs shown so far, or only those still on show. */
    private static long editDialogs(boolean onShow) {
        // With onShow false this counts every order-edit dialog shown so far; with true, only
        // those still showing. The rv_outofstock list identifies them.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.rv_outofstock) != null && (!onShow || d.isShowing())).count();
    }

    @Test
    public void aPickedOrderWithMissingItemsGoesOnWithoutThem() throws Exception {
        synchronized (backend.state()) {
            // One advance puts 9006 into the state in which the app offers it for editing.
            backend.state().advance(backend.state().booking("9006"));
        }
        logIn(backend, "tok-rana-1");
        Activity first = openFirstScreen(NEAR_LAT, NEAR_LNG);
        // onCreate and onResume each fetch the profile: both answers come, and one dialog shows.
        waitFor(() -> editDialogs(false) == 2);
        // Two dialogs were shown, but only one is still on show.
        assertEquals(1, editDialogs(true));
        Dialog edit = shownDialog(R.id.rv_outofstock);
        assertEquals("#9006", ((TextView) edit.findViewById(R.id.order_id)).getText().toString());
        RecyclerView items = edit.findViewById(R.id.rv_outofstock);
        waitFor(() -> items.getChildCount() == 2);
        List<String> tomatoes = visibleTexts(items.getChildAt(0));
        // The first item is tomatoes with none of two units found, so it shows 0/2 and the
        // out-of-stock text.
        assertTrue(tomatoes.toString(), tomatoes.contains("Tomatoes 1kg") && tomatoes.contains("0/2")
                && tomatoes.contains(first.getString(R.string.out_of_stock)));

        // Closing the dialog asks whether to go on. Accepting restarts the store list, and the
        // backend then keeps only product 501 on the order and clears the editable orders.
        edit.findViewById(R.id.img_close).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainStoreCategoryListActivity.class.getName(), startedScreens(first).get(0).getComponent().getClassName());
        synchronized (backend.state()) {
            State.Booking order = backend.state().booking("9006");
            assertEquals(1, order.items.size());
            assertEquals("501", order.items.get(0).productId);
            assertTrue(backend.state().customerByToken("tok-rana-1").customerEditableOrders.isEmpty());
        }
    }

    @Test
    public void updatingAPickedOrderTakesTheSubstitutesInTheCart() throws Exception {
        synchronized (backend.state()) {
            backend.state().advance(backend.state().booking("9006"));
        }
        // A cart of two 502 apples at 2200 each is saved before login, so the order update can
        // take them as substitutes.
        HashMap<String, Item> cart = new HashMap<>();
        Item apples = new Item();
        apples.setKey("502");
        apples.setItemId("502");
        apples.setQuantity(2);
        apples.setPrice("2200");
        apples.setAddonItems(new ArrayList<>());
        cart.put("502", apples);
        CommonData.saveData("MY_CART", cart);
        logIn(backend, "tok-rana-1");
        Activity first = openFirstScreen(NEAR_LAT, NEAR_LNG);
        Dialog edit = shownDialog(R.id.rv_outofstock);
        RecyclerView items = edit.findViewById(R.id.rv_outofstock);
        waitFor(() -> items.getChildCount() == 2);
        // Alternatives for the missing item start a substitutes screen for product 503.
        items.getChildAt(0).findViewById(R.id.tv_alternatives).performClick();
        Intent substitutes = startedScreens(first).get(0);
        assertEquals("503", substitutes.getStringExtra("productId"));

        // The update is confirmed when the backend clears the customer's editable orders.
        edit.findViewById(R.id.btn_updateorder).performClick();
        waitFor(() -> {
            synchronized (backend.state()) {
                return backend.state().customerByToken("tok-rana-1").customerEditableOrders.isEmpty();
            }
        });
        synchronized (backend.state()) {
            State.Booking order = backend.state().booking("9006");
            assertEquals(2, order.items.size());
            assertEquals("502", order.items.get(1).productId);
            // Worked example: the order keeps two lines, with 502 second, and its total is 1800 +
            // 4400 + 2000 = 8200, where 4400 is the two 502 units at 2200.
            assertEquals(1800 + 4400 + 2000, order.total(), 0.001);
        }
    }

    @Test
    public void cancellingFromTheStoresEditDialogReturnsTheStock() throws Exception {
        synchronized (backend.state()) {
            backend.state().advance(backend.state().booking("9006"));
        }
        logIn(backend, "tok-rana-1");
        // storeHome opens branch 101's home, where the same edit dialog shows.
        HomeActivity home = storeHome("101");
        Dialog edit = shownDialog(R.id.rv_outofstock);
        // Cancelling from the edit dialog sets 9006 to status 9 and restarts HomeActivity.
        edit.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> {
            synchronized (backend.state()) {
                return backend.state().booking("9006").status == 9;
            }
        });
        assertEquals(HomeActivity.class.getName(), startedScreens(home).get(0).getComponent().getClassName());
        synchronized (backend.state()) {
            // Product 501's stock reads 41 once the cancel has returned the order's units.
            assertEquals(41, backend.state().product("501").quantity);
            assertTrue(backend.state().customerByToken("tok-rana-1").customerEditableOrders.isEmpty());
        }
    }

    @Test
    public void cancellingNeedsAReasonAndARefundMethod() throws Exception {
        FragmentActivity orders = openOrders();
        tab(orders, 0).getChildAt(0).findViewById(R.id.txtCancelOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Dialog feedback = shownDialog(R.id.spinner_reson);
        RecyclerView refunds = feedback.findViewById(R.id.rvPayment);
        waitFor(() -> refunds.getChildCount() == 2);
        // Submitting with no refund method chosen shows the select-payment error in an alert.
        feedback.findViewById(R.id.btnCancelOrder).performClick();
        assertEquals(orders.getString(R.string.error_select_payment_method),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        Spinner reasons = feedback.findViewById(R.id.spinner_reson);
        // The last reason reveals the other-reason field; submitting with it empty sets an error
        // on it.
        reasons.setSelection(reasons.getCount() - 1);
        waitFor(() -> feedback.findViewById(R.id.otherLay).getVisibility() == View.VISIBLE);
        feedback.findViewById(R.id.btnCancelOrder).performClick();
        assertEquals("Enter reason", ((EditText) feedback.findViewById(R.id.etOtherReason)).getError().toString());
        synchronized (backend.state()) {
            // Neither failed submit changes the booking, which is still at status 1.
            assertEquals(1, backend.state().booking("9004").status);
        }
    }

    @Test
    public void ratingNeedsACommentAndStars() throws Exception {
        logIn(backend, "tok-rana-1");
        // The booking id goes in an extra named Branchid, with the driver's name in DriverName.
        Activity rating = open(new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class)
                .putExtra("Branchid", "9001").putExtra("DriverName", "Sami Khoury"));
        EditText comment = rating.findViewById(R.id.etComment);
        rating.findViewById(R.id.btn_Rate).performClick();
        // The comment is checked before the stars: first the comment error shows, then, with a
        // comment and zero stars, the tvError message.
        assertEquals(rating.getString(R.string.required_field), comment.getError().toString());

        comment.setText("Fine");
        rating.findViewById(R.id.btn_Rate).performClick();
        assertEquals(rating.getString(R.string.error_rating_cant_be_zero),
                ((TextView) rating.findViewById(R.id.tvError)).getText().toString());
        // No next screen starts, and the booking stays unrated.
        assertTrue(shadowOf(rating).getNextStartedActivity() == null);
        synchronized (backend.state()) {
            assertEquals(0, backend.state().booking("9001").rated);
        }
    }

    @Test
    public void anUpcomingOrdersDetailsCancelIt() throws Exception {
        Activity details = openDetails("9004");
        // The details screen of an upcoming order shows a cancel button.
        View cancel = details.findViewById(R.id.btnCancelOrder);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // This flow's dialog is found by rvReasons. The test submits it without choosing anything,
        // and the booking then goes to status 9 and the button hides.
        shownDialog(R.id.rvReasons).findViewById(R.id.btnCancelOrder).performClick();
        waitFor(() -> cancel.getVisibility() == View.GONE);
        synchronized (backend.state()) {
            assertEquals(9, backend.state().booking("9004").status);
        }
    }

    @Test
    public void aDeclinedReorderLeavesTheCartAsItWas() throws Exception {
        FragmentActivity orders = openOrders();
        HashMap<String, Item> cart = new HashMap<>();
        Item apples = new Item();
        apples.setKey("502");
        apples.setItemId("502");
        apples.setQuantity(2);
        cart.put("502", apples);
        CommonData.saveData("MY_CART", cart);
        tapReorderOnTheOlderPastOrder(orders);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the reorder keeps the saved cart as it was, here two units of 502.
        assertEquals(2, ((Item) ((HashMap<?, ?>) CommonData.getData("MY_CART")).get("502")).getQuantity());
    }
}
