package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.activity.CompletePaymentActivity;
import com.fennelio.mytrolley.activity.MyAddressActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.PaymentInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopstub.ShopBackend;

/**
 * Checkout: the address and slot step, the promo code, the payment step, placing the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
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

    /** The checkout as the cart's Proceed leaves it: totals, the store, the location. */
    private ActivityController<CompletePaymentActivity> openCheckout() {
        PaymentInfo info = new PaymentInfo();
        info.setSubTotal(20);
        info.setTotalAmount(20);
        CommonData.saveData("PAYMENT_INFO", info);
        CommonData.saveData("BRANCH_ID", "101");
        CommonData.saveData("ADDRESS_ID", "");
        CommonData.saveData("SAVED_LOCATION", NEAR_LAT + "," + NEAR_LNG);
        new SharedPreference(RuntimeEnvironment.getApplication()).addkeys("restaurantsBranchId", "101");
        return Robolectric.buildActivity(CompletePaymentActivity.class).setup();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A list's row as the user reaches it: scrolled to, after a layout pass. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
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
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Picks the saved address at the given row of the address list the checkout opens (679), answering the make-default question with No. */
    private void pickAddress(CompletePaymentActivity checkout, int row) throws Exception {
        click(checkout, R.id.tvViewAllAddress);
        Intent list = shadowOf(checkout).getNextStartedActivityForResult().intent;
        assertEquals(MyAddressActivity.class.getName(), list.getComponent().getClassName());
        Activity addresses = open(list);
        waitFor(() -> count(addresses.findViewById(R.id.rvAddress)) > row);
        row(addresses.findViewById(R.id.rvAddress), row).findViewById(R.id.parent).performClick();
        latestAlert();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(addresses::isFinishing);
        shadowOf(checkout).receiveResult(list, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    @Test
    public void pickedAddressAndSlotStayThroughAReloadAndNextOpensPayment() throws Exception {
        ActivityController<CompletePaymentActivity> controller = openCheckout();
        CompletePaymentActivity checkout = controller.get();
        pickAddress(checkout, 1);
        click(checkout, R.id.rbSchedule);
        RecyclerView slots = checkout.findViewById(R.id.rvslot);
        waitFor(() -> count(slots) == 12);
        assertEquals("12:00 - 14:00 Today", ((TextView) row(slots, 0).findViewById(R.id.tvslots)).getText().toString());
        row(slots, 2).performClick();

        controller.pause().resume();
        waitFor(() -> count(slots) == 12);
        TextView header = checkout.findViewById(R.id.tvAddressheader);
        assertEquals("Work", header.getText().toString());
        assertEquals("Sassine Square, Achrafieh, Beirut", ((TextView) checkout.findViewById(R.id.tvAddressLine)).getText().toString());
        assertEquals("16:00", new SharedPreference(checkout).getkeys("StartTime"));

        click(checkout, R.id.btnNext);
        RecyclerView methods = checkout.findViewById(R.id.rvPayment);
        waitFor(() -> count(methods) == 5);
        assertEquals(View.GONE, checkout.findViewById(R.id.address_and_slot_lay).getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.layout_wallet).getVisibility());
        assertEquals(Arrays.asList("Cash on delivery", "Card in delivery", "Credit card", "Areeba", "Mada"), rowTexts(methods, R.id.tvPaymentMethod));
    }
}
