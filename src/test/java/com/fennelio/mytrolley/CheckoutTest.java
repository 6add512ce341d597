/*
 * Walks the checkout under Robolectric against a local shop backend whose clock is fixed at 10:30
 * in the morning, with the customer logged in before each test. openCheckout puts two units of one
 * product in the trolley, proceeds from the cart and returns the checkout's controller, so a test
 * can pause and resume the screen. Tests then pick a saved address through the address list, reach
 * the payment rows with toPayment and place the order with pay. They check the backend's last
 * booking or payment afterwards. Online payments go through submitPageOf, which plays the browser
 * against the gateway with a real HTTP request and hands the page's result back to the screen.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.activity.BookingViewDetailsActivity;
import com.fennelio.mytrolley.activity.CalculationActivity;
import com.fennelio.mytrolley.activity.CompletePaymentActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.MyCartActivity;
import com.fennelio.mytrolley.activity.OrderCompletionActivity;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.activity.WebViewActivity;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.activity.MyAddressActivity;
import com.fennelio.mytrolley.database.CommonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * Checkout: the address and slot step, the promo code, the payment step, placing the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
        // Fixing the shop's clock at 10:30 in the default zone makes the offered slots the same on
        // every run, starting with noon today.
        ZoneId zone = ZoneId.systemDefault();
        synchronized (backend.state()) {
            backend.state().clock = Clock.fixed(ZonedDateTime.of(2026, 12, 15, 10, 30, 0, 0, zone).toInstant(), zone);
        }
        logIn(backend, "tok-rana-1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The checkout as the program reaches it: a store, two litres of milk, the cart, Proceed. */
    private ActivityController<CompletePaymentActivity> openCheckout() throws Exception {
        storeHome("101");
        // Two units of product 504: Add puts in one and the plus button a second.
        ProductDetailsActivity milk = productDetails(backend, "504");
        milk.findViewById(R.id.tvAddList).performClick();
        milk.findViewById(R.id.ivAddItem).performClick();
        milk.findViewById(R.id.llCart).performClick();
        MyCartActivity cart = (MyCartActivity) open(shadowOf(milk).getNextStartedActivity());
        cart.findViewById(R.id.btnProceed).performClick();
        // setup takes the checkout through its start-up callbacks to a visible screen, and the
        // controller is returned for later pause and resume.
        return Robolectric.buildActivity(CompletePaymentActivity.class, startedScreens(cart).get(0)).setup();
    }

    /** Next on the address step, then the payment rows once they show. */
    private static RecyclerView toPayment(CompletePaymentActivity checkout) {
        click(checkout, R.id.btnNext);
        RecyclerView methods = checkout.findViewById(R.id.rvPayment);
        // The payment rows load from the shop, so the helper waits until the adapter holds any.
        waitFor(() -> count(methods) > 0);
        return methods;
    }

    /** The first slot's text, or "" while no slot shows. */
    private static String firstSlot(RecyclerView slots) {
        // An empty string keeps endsWith checks inside waits false, rather than failing, while the
        // slots load.
        return count(slots) > 0 ? ((TextView) row(slots, 0).findViewById(R.id.tvslots)).getText().toString() : "";
    }

    /** Picks a payment row and slides to place the order; returns the confirmation screen's intent. */
    private static Intent pay(CompletePaymentActivity checkout, RecyclerView methods, int row) {
        row(methods, row).findViewById(R.id.rowParent).performClick();
        // Next on the payment step places the order, and the first screen it starts must be the
        // confirmation.
        click(checkout, R.id.btnNext);
        Intent next = startedScreens(checkout).get(0);
        assertEquals(OrderCompletionActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The payment the payment page asked for (the checkout asks for one first and drops it). */
    private State.Payment lastPayment() {
        synchronized (backend.state()) {
            return backend.state().payments.get(backend.state().payments.size() - 1);
        }
    }

    private State.Booking lastBooking() {
        synchronized (backend.state()) {
            List<State.Booking> all = backend.state().bookings;
            return all.get(all.size() - 1);
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits can begin before the screen
        // attaches one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A list's row as the user reaches it: scrolled to, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring and laying out at the current size binds the row scrolled to. Without this
        // pass, findViewHolderForAdapterPosition finds no holder for a row that isn't laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static String latestAlert() {
        // Requires the alert to still be showing, so an earlier, dismissed one doesn't count as
        // the answer.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Picks the saved address at the given row of the address list the checkout opens (679), answering the make-default question with No. */
    private void pickAddress(CompletePaymentActivity checkout, int row) throws Exception {
        click(checkout, R.id.tvViewAllAddress);
        Intent list = shadowOf(checkout).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), list.getComponent().getClassName());
        Activity addresses = open(list);
        waitFor(() -> count(addresses.findViewById(R.id.rvAddress)) > row);
        // Choosing a row either returns at once or first asks whether to make the address the
        // default.
        row(addresses.findViewById(R.id.rvAddress), row).findViewById(R.id.parent).performClick();
        if (!addresses.isFinishing()) {
            latestAlert();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        waitFor(addresses::isFinishing);
        // The list ran as its own screen, so its result code and data are handed to the checkout
        // as they would arrive on return.
        shadowOf(checkout).receiveResult(list, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    @Test
    public void pickedAddressAndSlotStayThroughAReloadAndNextOpensPayment() throws Exception {
        ActivityController<CompletePaymentActivity> controller = openCheckout();
        CompletePaymentActivity checkout = controller.get();
        // Row 1 is the address labelled Work.
        pickAddress(checkout, 1);
        click(checkout, R.id.rbSchedule);
        RecyclerView slots = checkout.findViewById(R.id.rvslot);
        // With the clock at 10:30, the schedule offers twelve slots, the first from noon to 14:00
        // today.
        waitFor(() -> count(slots) == 12);
        assertEquals("12:00 - 14:00 Today", firstSlot(slots));
        // Slots are two hours wide, so rows 0, 1 and 2 start at 12:00, 14:00 and 16:00. The
        // booking later records 16:00.
        row(slots, 2).performClick();

        // Pause and resume make the slots load again, and the chosen address must survive it.
        controller.pause().resume();
        waitFor(() -> count(slots) == 12);
        TextView header = checkout.findViewById(R.id.tvAddressheader);
        assertEquals("Work", header.getText().toString());
        assertEquals("Sassine Square, Achrafieh, Beirut", ((TextView) checkout.findViewById(R.id.tvAddressLine)).getText().toString());

        pay(checkout, toPayment(checkout), 0);
        State.Booking order = lastBooking();
        assertEquals("16:00", order.slotStartTime);
        assertEquals("Sassine Square, Achrafieh, Beirut", order.address.address);
    }

    @Test
    public void aCashOrderIsPlacedFromTheKeptCartAndShowsItsNumber() throws Exception {
        CompletePaymentActivity checkout = openCheckout().get();
        pickAddress(checkout, 0);
        RecyclerView methods = toPayment(checkout);
        // On the payment step the address and slot block hides and the wallet row shows.
        assertEquals(View.GONE, checkout.findViewById(R.id.address_and_slot_lay).getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.layout_wallet).getVisibility());
        // Five methods are listed; row 0, cash on delivery, becomes mode of payment 1 in the
        // booking.
        assertEquals(Arrays.asList("Cash on delivery", "Card in delivery", "Credit card", "Areeba", "Mada"), rowTexts(methods, R.id.tvPaymentMethod));
        ((EditText) checkout.findViewById(R.id.etOrderNote)).setText("Leave it at the door");
        // The spinner layout opens a dialog of choices, and picking the first fills the final
        // label.
        click(checkout, R.id.layout_spinner);
        shownDialog(R.id.txt_one).findViewById(R.id.txt_one).performClick();
        assertEquals("Call for missing items", ((TextView) checkout.findViewById(R.id.txt_final)).getText().toString());

        Activity done = open(pay(checkout, methods, 0));
        State.Booking order = lastBooking();
        assertEquals("Order number is " + order.bookingId, ((TextView) done.findViewById(R.id.tvOrderNumber)).getText().toString());
        assertEquals(1, order.modeOfPayment);
        assertEquals("Leave it at the door", order.description);
        assertEquals(2, order.items.get(0).quantityBooked);
        // The order had no schedule, so the booking carries no slot.
        assertNull(order.slotId);
        assertEquals(0, order.customerConsent);
        // Placing the order removes the shop's cart 701 and empties the locally kept cart.
        synchronized (backend.state()) {
            assertNull(backend.state().carts.get("701"));
        }
        assertEquals("", CommonData.getData("MY_CART"));
        // Track starts the booking details for a result, carrying the new booking's id.
        done.findViewById(R.id.btnTrack).performClick();
        Intent track = shadowOf(done).getNextStartedActivityForResult().intent;
        assertEquals(BookingViewDetailsActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(order.bookingId, track.getStringExtra("bookingId"));
    }

    @Test
    public void aPromoNeedsALoginAndShowsItsDiscountCappedAtTheSubtotalAndARemovedOneIsNotSent() throws Exception {
        synchronized (backend.state()) {
            // A promo worth 8,000 on this trolley shows as 5,000 off, capped at the subtotal of
            // the two units.
            backend.state().promoCode("SAVE5").amount = 8000;
        }
        CompletePaymentActivity checkout = openCheckout().get();
        pickAddress(checkout, 0);
        RecyclerView methods = toPayment(checkout);
        // An empty access token makes the apply link show the login message instead of the promo
        // dialog.
        CommonData.saveAccessToken("");
        click(checkout, R.id.txtPomoApply);
        assertTrue(visibleTexts(checkout.getWindow().getDecorView()).contains(checkout.getString(R.string.login_to_apply_coupon)));
        CommonData.saveAccessToken("tok-rana-1");
        click(checkout, R.id.txtPomoApply);
        Dialog promo = shownDialog(R.id.etPromocode);
        EditText code = promo.findViewById(R.id.etPromocode);
        // Apply with an empty field puts the enter-code error on the field itself.
        promo.findViewById(R.id.txtApply).performClick();
        assertEquals(checkout.getString(R.string.error_enter_promocode), code.getError().toString());
        // An unknown code comes back with the shop's message, shown in the dialog's error view.
        code.setText("NOPE");
        promo.findViewById(R.id.txtApply).performClick();
        TextView error = promo.findViewById(R.id.tvError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("This promo code is not valid", error.getText().toString());

        code.setText("SAVE5");
        promo.findViewById(R.id.txtApply).performClick();
        TextView discount = checkout.findViewById(R.id.tvDiscount);
        waitFor(() -> !promo.isShowing());
        assertEquals("-" + CommonUtil.getFormattedPrice(checkout, 5000f), discount.getText().toString());
        assertEquals("SAVE5", ((TextView) checkout.findViewById(R.id.tvPromoCode)).getText().toString());

        // Removing the code hides the discount block, and the order placed afterwards carries no
        // promo code.
        click(checkout, R.id.ivRemovePromoCode);
        waitFor(() -> checkout.findViewById(R.id.discountParent).getVisibility() == View.GONE);
        pay(checkout, methods, 0);
        assertNull(lastBooking().promoCode);
    }

    @Test
    public void anOrderTheServerRefusedSendsItsMethodOnceWhenTriedAgain() throws Exception {
        List<String> sent = new ArrayList<>();
        // Replaces the booking endpoint with one that records the payment method sent and always
        // answers 400 with a message.
        backend.route("POST", "api/customer/createGroceryBooking", (req, st) -> {
            sent.add(req.param("paymentMethod"));
            throw new ShopBackend.ApiException(400, "The store is busy, please try again");
        });
        CompletePaymentActivity checkout = openCheckout().get();
        pickAddress(checkout, 0);
        RecyclerView methods = toPayment(checkout);
        row(methods, 0).findViewById(R.id.rowParent).performClick();
        // Two failed tries with one selected method: each request sends the same value [1], and it
        // doesn't grow from one try to the next.
        for (int attempt = 1; attempt <= 2; attempt++) {
            click(checkout, R.id.btnNext);
            assertEquals("The store is busy, please try again", latestAlert());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        synchronized (backend.state()) {
            assertEquals(Arrays.asList("[1]", "[1]"), sent);
        }
    }

    @Test
    public void aWalletShareWithinTheBalanceAndTheTotalIsDebited() throws Exception {
        synchronized (backend.state()) {
            // Sets the wallet balance to 3,000.
            backend.state().customerByToken("tok-rana-1").walletAmount = 3000;
        }
        CompletePaymentActivity checkout = openCheckout().get();
        pickAddress(checkout, 0);
        RecyclerView methods = toPayment(checkout);
        TextView toPay = checkout.findViewById(R.id.txtFinalAmount);
        String total = toPay.getText().toString();
        click(checkout, R.id.layout_wallet);
        Dialog wallet = shownDialog(R.id.et_walletamount);
        EditText amount = wallet.findViewById(R.id.et_walletamount);
        // 5,000 exceeds the 3,000 balance; the share is refused, the wallet checkbox stays off and
        // the total is unchanged.
        amount.setText("5000");
        wallet.findViewById(R.id.btn_ok).performClick();
        assertEquals("Your Selected amount is greater than Wallet Amount .", latestAlert());
        // A refused share leaves the wallet out, and the whole total to pay.
        assertFalse(((CheckBox) checkout.findViewById(R.id.checkbox)).isChecked());
        assertEquals(total, toPay.getText().toString());
        // 10,000 exceeds both limits, yet the total message shows. So the total is checked before
        // the balance, and the 5,000 above was within the total.
        amount.setText("10000");
        wallet.findViewById(R.id.btn_ok).performClick();
        assertEquals("Your Selected amount is greater than Total Amount .", latestAlert());
        // 2,000 passes both checks and closes the dialog.
        amount.setText("2000");
        wallet.findViewById(R.id.btn_ok).performClick();
        assertTrue(!wallet.isShowing());

        pay(checkout, methods, 0);
        // The booking records the 2,000 share, and the balance drops from 3,000 to 1,000.
        assertEquals(2000, lastBooking().walletAmount, 0.001);
        synchronized (backend.state()) {
            assertEquals(1000, backend.state().customerByToken("tok-rana-1").walletAmount, 0.001);
        }
    }

    /** The web view's browser on the payment page: it submits the card form and follows the gateway to the page it ends on. */
    private void submitPaymentPage(CompletePaymentActivity checkout) throws Exception {
        RecyclerView methods = toPayment(checkout);
        // Row 3 is an online method, so Next opens the payment page instead of placing the order.
        row(methods, 3).findViewById(R.id.rowParent).performClick();
        click(checkout, R.id.btnNext);
        submitPageOf(checkout);
    }

    /** Submits the payment page that the screen opened, and hands the page's result back to the screen. */
    private static void submitPageOf(Activity checkout) throws Exception {
        Intent pageIntent = startedScreens(checkout).get(0);
        assertEquals(WebViewActivity.class.getName(), pageIntent.getComponent().getClassName());
        Activity page = open(pageIntent);
        WebView view = page.findViewById(R.id.webview);
        // The page arrives as HTML loaded into the web view, and the test waits until it has been
        // loaded.
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        // Pulls out the form's action address and its orderId field. Since '.' stops at line
        // breaks, both must sit on one line of the markup.
        Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"orderId\" value=\"([^\"]+)\"")
                .matcher(shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertTrue(form.find());
        // Plays the browser: a GET to the form's action carrying the order id and a test card
        // number.
        HttpURLConnection browser = (HttpURLConnection) new URL(form.group(1) + "?orderId=" + form.group(2) + "&cardNumber=4111111111111111").openConnection();
        assertEquals(200, browser.getResponseCode());
        // HttpURLConnection follows same-protocol redirects, so getURL is where the gateway left
        // the browser. Passing it to onPageFinished lets the screen read the outcome and finish.
        shadowOf(view).getWebViewClient().onPageFinished(view, browser.getURL().toString());
        assertTrue(page.isFinishing());
        shadowOf(checkout).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void anOnlinePaymentTheGatewayDeclinesEndsInTheRetryDialogAndNoOrder() throws Exception {
        CompletePaymentActivity checkout = openCheckout().get();
        pickAddress(checkout, 0);
        // Counted before paying, so the check below shows that no booking was added.
        int before = backend.state().bookings.size();
        submitPaymentPage(checkout);
        // Without a route of the test's own the gateway declines, and the screen shows the
        // failed-transaction dialog.
        assertEquals(checkout.getString(R.string.transaction_failed_confirmation), latestAlert());
        synchronized (backend.state()) {
            assertEquals(before, backend.state().bookings.size());
            assertEquals("declined", lastPayment().status);
        }
    }

    /** The test, not the stand-in, makes the gateway take the payment. */
    private void gatewayTakesPayments() {
        backend.route("GET", "payment/pay", (req, st) -> {
            // Only the payment whose orderId matches the request becomes paid; the others keep
            // their status.
            for (State.Payment p : st.payments) {
                p.status = p.orderId.equals(req.param("orderId")) ? "paid" : p.status;
            }
            // The reply points the browser at the payment return address on the same host, with a
            // Success status and the order id.
            return ShopBackend.Reply.page("", "http://" + req.header("Host") + "/payment/return?paymentStatus=Success&orderId=" + req.param("orderId"));
        });
    }

    @Test
    public void anOnlinePaymentTheGatewayTakesPlacesTheOrderWithItsId() throws Exception {
        gatewayTakesPayments();
        CompletePaymentActivity checkout = openCheckout().get();
        pickAddress(checkout, 0);
        submitPaymentPage(checkout);
        assertEquals(OrderCompletionActivity.class.getName(), startedScreens(checkout).get(0).getComponent().getClassName());
        // The online method is mode 5, and the paid payment is then marked used by the new
        // booking.
        assertEquals(5, lastBooking().modeOfPayment);
        synchronized (backend.state()) {
            assertEquals("used", lastPayment().status);
        }
    }

    @Test
    public void anEditPaidOnlineTakesThePaymentTheGatewayTook() throws Exception {
        gatewayTakesPayments();
        synchronized (backend.state()) {
            // Advances booking 9006 in the backend before its edit is paid.
            backend.state().advance(backend.state().booking("9006"));
        }
        // What the order's checkout, the order-edit dialog and the trolley leave for the edit's payment screen.
        SharedPreference prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.addkeys("totalamount", "9000");
        prefs.addkeys("selectedamount", "5");
        prefs.addkeys("bookingId", "9006");
        prefs.addkeys("branchId", "101");
        CommonData.saveData("BRANCH_ID", "101");
        prefs.addkeys("user_token", "tok-rana-1");
        // The four amounts the edit's screen reads are all set to 2,200.
        for (String amount : Arrays.asList("getCashToBeCollected", "getPendingRefundAmount", "getOldTotal", "getOverAllTotal")) {
            prefs.addkeys(amount, "2200");
        }
        // The edit's payment screen is opened straight from these preferences, with no screens
        // before it.
        Activity edit = open(new Intent(RuntimeEnvironment.getApplication(), CalculationActivity.class));
        RecyclerView methods = edit.findViewById(R.id.rvPayment);
        // Waits for more than three rows so that row 3, the online method, exists.
        waitFor(() -> count(methods) > 3);
        row(methods, 3).findViewById(R.id.rowParent).performClick();
        click(edit, R.id.btnNext);
        submitPageOf(edit);
        // After the page's result the edit screen finishes, the gateway's payment is marked used
        // and the booking's mode becomes 5.
        waitFor(edit::isFinishing);
        synchronized (backend.state()) {
            assertEquals("used", lastPayment().status);
            assertEquals(5, backend.state().booking("9006").modeOfPayment);
        }
    }

    @Test
    public void nextAsksForAnAddressAndThenForASlot() throws Exception {
        synchronized (backend.state()) {
            // With slotHours at 24 the branch offers no delivery slot, as the screen's error view
            // shows.
            backend.state().branch("101").slotHours = 24;
        }
        CompletePaymentActivity checkout = openCheckout().get();
        // Next before any address is chosen raises the select-address alert.
        click(checkout, R.id.btnNext);
        assertEquals(checkout.getString(R.string.error_select_delivery_address), latestAlert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        pickAddress(checkout, 0);
        click(checkout, R.id.rbSchedule);
        waitFor(() -> checkout.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        click(checkout, R.id.btnNext);
        assertEquals(checkout.getString(R.string.error_no_delivery_slot_available), latestAlert());
        // Accepting the no-slot alert sends the user home with delivery type Pickup.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = startedScreens(checkout).get(0);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Pickup", home.getStringExtra("DELIVERY_TYPE"));
    }

    @Test
    public void aWeeklyOrderOnThePickedDayMakesOneJobPerOrder() throws Exception {
        CompletePaymentActivity checkout = openCheckout().get();
        pickAddress(checkout, 0);
        click(checkout, R.id.rbSchedule);
        click(checkout, R.id.rbWeekly);
        RecyclerView slots = checkout.findViewById(R.id.rvslot);
        // Weekly slots default to Sunday.
        waitFor(() -> firstSlot(slots).endsWith("every Sunday"));
        click(checkout, R.id.tvSelectedWeekDays);
        ListView days = shownDialog(R.id.listview).findViewById(R.id.listview);
        // Item 5 of the day list picks Friday, so the list begins at Sunday.
        shadowOf(days).performItemClick(5);
        waitFor(() -> firstSlot(slots).endsWith("every Friday"));
        Spinner orders = checkout.findViewById(R.id.spinnerMaxNoOfOrders);
        // Four choices for how many orders, and index 2 asks for three.
        assertEquals(4, orders.getAdapter().getCount());
        orders.setSelection(2);
        waitFor(() -> true);

        pay(checkout, toPayment(checkout), 0);
        State.Booking last = lastBooking();
        assertEquals(2, last.groceryBookingType);
        // The last booking is weekly, type 2, on the chosen slot.
        assertEquals("w5-8", last.slotId);
        synchronized (backend.state()) {
            // All three bookings share one overall booking id, one job per order.
            long jobs = backend.state().bookings.stream().filter(b -> last.overAllBookingId.equals(b.overAllBookingId)).count();
            assertEquals(3, jobs);
        }
    }
}
