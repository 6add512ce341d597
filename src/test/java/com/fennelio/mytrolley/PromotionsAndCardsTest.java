/*
 * Runs the promotions and saved-card screens under Robolectric against a local shop backend that
 * is started fresh for each test, with a customer logged in, and stopped afterwards. One test
 * drives the promotions screen from an empty-code error, through picking a listed code, to the OK
 * result it returns with the discounted amount. Another checks the card list, the hand-off to the
 * add-card screen, number validation and a declined submission. The last opens the promotions list
 * from the profile screen. Rows are read through laidOutRow, which forces a layout pass first so
 * that row views exist.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.activity.AddCardActivity;
import com.fennelio.mytrolley.activity.MyProfileActivity;
import com.fennelio.mytrolley.activity.PaymentActivity;
import com.fennelio.mytrolley.activity.PromotionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import shopstub.ShopBackend;

/**
 * The promotions screen (registered, with the extras the cart's result 203 reads back), the
 * profile's promotions entry, and the
 * saved cards screen (registered) with its card entry, which the payment provider's stand-in declines.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsAndCardsTest {

    /**
     * The backend each test talks to; it is created in setUp and stopped in tearDown, so no server
     * outlives its test.
     */
    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
        // The login needs the backend that was just started, so it must come after startBackend.
        logIn(backend, "tok-rana-1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Measuring and laying out the list at its current size makes RecyclerView bind the rows for
     * on-screen positions; findViewHolderForAdapterPosition returns null for a position that is
     * not laid out, and reading itemView would then throw.
     */
    private static View laidOutRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPickedPromotionIsAppliedToTheSubtotalAndHandedBack() throws Exception {
        // The subtotal goes in as a float extra; the amount expected back below, 3000, is one
        // tenth of this 30000.
        Activity promotions = open(new Intent(RuntimeEnvironment.getApplication(), PromotionsActivity.class)
                .putExtra("SUB_TOTAL", 30000f).putExtra("resturent_id_key", "101"));
        EditText code = promotions.findViewById(R.id.etPromocode);
        // Applying while the code box is still empty must set an error on the box instead of
        // finishing the screen.
        promotions.findViewById(R.id.txtApply).performClick();
        assertEquals(promotions.getString(R.string.error_enter_promocode), code.getError().toString());

        RecyclerView list = promotions.findViewById(R.id.rvPromotions);
        // The promotions arrive asynchronously, so the test polls until the adapter holds both of
        // them.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Tapping the second promotion's image copies its code into the entry box.
        laidOutRow(list, 1).findViewById(R.id.ivPromotion).performClick();
        assertEquals("FRESH10", code.getText().toString());
        promotions.findViewById(R.id.txtApply).performClick();
        // A valid apply finishes the screen only once the backend has answered, so the test polls
        // isFinishing.
        waitFor(promotions::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(promotions).getResultCode());
        assertEquals("FRESH10", shadowOf(promotions).getResultIntent().getStringExtra("promoCode"));
        // The amount comes back as a float extra, so it is compared with a small tolerance: 30000
        // subtotal gives 3000 here.
        assertEquals(3000f, shadowOf(promotions).getResultIntent().getFloatExtra("amount", 0), 0.001);
    }

    @Test
    public void savedCardsListAndANewCardIsCheckedThenDeclinedByThePaymentProvider() throws Exception {
        Activity cards = open(new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class));
        RecyclerView list = cards.findViewById(R.id.rvCards);
        // No wait is needed here, because the cards are already in the adapter when open returns.
        assertEquals(4, list.getAdapter().getItemCount());
        // The first row shows the card number masked down to its last four digits.
        assertEquals("XXXX  XXXX  XXXX  1215", visibleTexts(laidOutRow(list, 0)).get(0));
        cards.findViewById(R.id.addNewCard).performClick();
        // The add button only starts AddCardActivity; the test opens that intent itself on the
        // next lines.
        Intent add = shadowOf(cards).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), add.getComponent().getClassName());

        Activity entry = open(add);
        EditText number = entry.findViewById(R.id.etCardNumber);
        number.setText("4111");
        entry.findViewById(R.id.btnSubmit).performClick();
        // A four-digit number is rejected on the number field before any submission happens.
        assertEquals(entry.getString(R.string.error_feild), number.getError().toString());
        number.setText("4111 1111 1111 1111");
        ((EditText) entry.findViewById(R.id.etName)).setText("Rana Haddad");
        ((EditText) entry.findViewById(R.id.etExpiry)).setText("12/40");
        ((EditText) entry.findViewById(R.id.etCvv)).setText("123");
        // With every field filled, submission gets past validation and the decline is shown in an
        // alert dialog, while the entry screen stays open.
        entry.findViewById(R.id.btnSubmit).performClick();
        assertEquals("The card was declined.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(entry.isFinishing());
    }

    @Test
    public void theProfilesPromotionsEntryListsTheCodesOnOffer() throws Exception {
        FragmentActivity profile = (FragmentActivity) open(new Intent(RuntimeEnvironment.getApplication(), MyProfileActivity.class));
        // The profile's entries appear only after it loads, so the test waits for the promotions
        // entry before clicking it.
        waitFor(() -> profile.findViewById(R.id.tv_promotions) != null);
        profile.findViewById(R.id.tv_promotions).performClick();
        // The click shows the promotions list inside the profile activity; the wait covers both
        // the list view and its adapter.
        waitFor(() -> profile.findViewById(R.id.rvPromotions) != null
                && ((RecyclerView) profile.findViewById(R.id.rvPromotions)).getAdapter() != null);
        RecyclerView list = profile.findViewById(R.id.rvPromotions);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("SAVE5", visibleTexts(laidOutRow(list, 0)).get(0));
        // Shown from the profile, the list appears without the apply area, which is GONE here.
        assertEquals(View.GONE, profile.findViewById(R.id.applyParent).getVisibility());
    }
}
