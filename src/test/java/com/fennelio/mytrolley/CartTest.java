package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.fennelio.mytrolley.activity.CompletePaymentActivity;
import com.fennelio.mytrolley.activity.LoginActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.MyCartActivity;
import com.fennelio.mytrolley.activity.OtpVarificationActivity;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.activity.ProductReplacementActivity;
import com.fennelio.mytrolley.activity.ReplacementProductListActivity;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * The trolley: adding from a product, reviewing the cart, the promo code, and handing the cart
 * over to checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The product's details screen, opened with the product as a list row hands it on. */
    private ProductDetailsActivity details(String productId) throws Exception {
        return productDetails(backend, productId);
    }

    @Test
    public void aRowAddsChangesAndRemovesAndTheTrolleyFollows() throws Exception {
        // The store's favourites list is expected to show exactly one row for this customer in
        // store 101.
        logIn(backend, "tok-rana-1");
        synchronized (backend.state()) {
            // With stock at 2, the third tap on + below must be refused.
            backend.state().product("505").quantity = 2;
        }
        HomeActivity home = storeHome("101");
        RecyclerView favourites = home.findViewById(R.id.rvFavorites);
        waitFor(() -> favourites.getChildCount() == 1);
        TextView badge = home.findViewById(R.id.tv_count);
        favourites.getChildAt(0).findViewById(R.id.ivAddItem).performClick();
        favourites.getChildAt(0).findViewById(R.id.ivAddItem).performClick();
        // Two taps on one product give a line quantity of 2 while the badge still reads 1: the
        // badge counts lines, not units.
        waitFor(() -> "2".contentEquals(((TextView) favourites.getChildAt(0).findViewById(R.id.tvItemCount)).getText()));
        assertEquals("1", badge.getText().toString());
        // A third unit would exceed the stock of 2, so an alert with the no-more-quantity message
        // is expected.
        favourites.getChildAt(0).findViewById(R.id.ivAddItem).performClick();
        assertEquals(home.getString(R.string.error_no_more_quantity_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        favourites.getChildAt(0).findViewById(R.id.ivRemoveItem).performClick();
        waitFor(() -> "1".contentEquals(((TextView) favourites.getChildAt(0).findViewById(R.id.tvItemCount)).getText()));

        // Adding 506 from its details screen must leave the saved cart holding only 505, with the
        // bar still counting one line.
        ProductDetailsActivity otherStore = add("506", 1);
        assertEquals(Collections.singleton("505"), ((Map<?, ?>) CommonData.getData("MY_CART")).keySet());
        assertEquals("1 " + home.getString(R.string.item_in_cart), text(otherStore, R.id.txt_totalItemCount));

        home.findViewById(R.id.rl_myTrollyMenu).performClick();
        // The trolley menu starts the cart for a result, so the intent is taken from the
        // for-result record.
        MyCartActivity cart = (MyCartActivity) open(shadowOf(home).getNextStartedActivityForResult().intent);
        RecyclerView rows = cart.findViewById(R.id.rvSelectedItem);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(visibleTexts(rows).containsAll(Arrays.asList("Halloumi Cheese 250g", "1")));
        // Taking the only unit of the only line off closes the cart and leaves the saved map
        // empty.
        rows.getChildAt(0).findViewById(R.id.ivRemoveItem).performClick();
        assertTrue(cart.isFinishing());
        assertTrue(((Map<?, ?>) CommonData.getData("MY_CART")).isEmpty());
    }

    /** Adds the product once and then taps + until the line holds the quantity; returns the details screen. */
    private ProductDetailsActivity add(String productId, int quantity) throws Exception {
        // The add button puts in the first unit and each tap on + adds one more; for example, 3
        // means one add and two taps, and 1 or less means the add alone.
        ProductDetailsActivity details = details(productId);
        details.findViewById(R.id.tvAddList).performClick();
        for (int i = 1; i < quantity; i++) {
            details.findViewById(R.id.ivAddItem).performClick();
        }
        return details;
    }

    /** The cart as the details screen's cart bar opens it. */
    private MyCartActivity cartFrom(ProductDetailsActivity details) throws Exception {
        // The cart bar starts the cart with a plain start, unlike the home's trolley menu, so the
        // next started activity is read directly.
        details.findViewById(R.id.llCart).performClick();
        return (MyCartActivity) open(shadowOf(details).getNextStartedActivity());
    }

    private static String text(Activity a, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if no view has it.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void cartShowsItsLinesAndTotalsAndASwipedLineIsDeleted() throws Exception {
        logIn(backend, "tok-rana-1");
        storeHome("101");
        // The two lines are one Halloumi at 4,750 and two apples at 2,200 each, which give 4,400;
        // the subtotal is 4,400 + 4,750 = 9,150 LBP.
        add("505", 1);
        MyCartActivity cart = cartFrom(add("502", 2));
        RecyclerView rows = cart.findViewById(R.id.rvSelectedItem);
        waitFor(() -> rows.getChildCount() == 2);
        List<String> texts = visibleTexts(rows);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Red Apples 1kg", "No customisation added",
                "2,200 LBP", "2 Points", "2", "4,400 LBP", "Halloumi Cheese 250g", "4,750 LBP")));
        assertEquals("2 Items", text(cart, R.id.txtItems));
        assertEquals("9,150 LBP", text(cart, R.id.txtItemTotalPrice));
        assertEquals("9,150 LBP", text(cart, R.id.txtTotalAmount));
        assertEquals("9 Points", text(cart, R.id.tvTotalPonits));

        // visibleTexts reads the rows in layout order, so whichever name comes first in the list
        // belongs to row 0; this picks the apples row either way.
        View milkRow = rows.getChildAt(texts.indexOf("Red Apples 1kg") < texts.indexOf("Halloumi Cheese 250g") ? 0 : 1);
        milkRow.findViewById(R.id.rrDeleteProductLay).performClick();
        waitFor(() -> rows.getChildCount() == 1);
        // With the apples line gone, only Halloumi's 4,750 is left in the total.
        assertEquals("4,750 LBP", text(cart, R.id.txtTotalAmount));
        assertEquals(Collections.singleton("505"), ((Map<?, ?>) CommonData.getData("MY_CART")).keySet());

        cart.findViewById(R.id.txtAddMoreItems).performClick();
        // Add more items closes the cart with result code 852.
        assertEquals(852, shadowOf(cart).getResultCode());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void promoCodeIsPricedByTheServerAndCappedAtTheSubtotal() throws Exception {
        // No logIn here, so the cart first opens as a guest's.
        storeHome("101");
        ProductDetailsActivity apples = add("502", 1);
        MyCartActivity guest = cartFrom(apples);
        guest.findViewById(R.id.promoParent_lay).performClick();
        // A guest who taps the promo row is told to log in, and no code can be entered.
        waitFor(() -> visibleTexts(guest.getWindow().getDecorView()).contains("Login to apply coupon"));

        logIn(backend, "tok-rana-1");
        // A new cart is opened from the same details screen, so it shows the same single apples
        // line, now for a logged-in customer.
        MyCartActivity cart = cartFrom(apples);
        cart.findViewById(R.id.promoParent_lay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.etPromocode);
        dialog.findViewById(R.id.txtApply).performClick();
        // An empty code is refused on the field itself, without asking the server.
        assertEquals(cart.getString(R.string.error_enter_promocode), code.getError().toString());

        code.setText("NOPE");
        dialog.findViewById(R.id.txtApply).performClick();
        TextView error = dialog.findViewById(R.id.tvError);
        // The server's answer comes back asynchronously, so the test waits for the dialog's error
        // line to appear.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("This promo code is not valid", error.getText().toString());

        code.setText("save5");
        dialog.findViewById(R.id.txtApply).performClick();
        // A valid code closes the dialog and shows the discount on the cart.
        waitFor(() -> !dialog.isShowing());
        assertEquals("save5", text(cart, R.id.tvPromoCode));
        assertEquals("-2,200 LBP", text(cart, R.id.tvDiscount));
        // The discount shown equals the 2,200 subtotal, so the total comes to 0 LBP.
        assertEquals("0 LBP", text(cart, R.id.txtTotalAmount));

        cart.findViewById(R.id.ivRemovePromoCode).performClick();
        // Removing the code hides the discount block and restores the full 2,200.
        assertEquals(View.GONE, cart.findViewById(R.id.discountParent).getVisibility());
        assertEquals("2,200 LBP", text(cart, R.id.txtTotalAmount));
    }

    @Test
    public void proceedHandsTheCartOverAndOpensPaymentOnce() throws Exception {
        logIn(backend, "tok-rana-1");
        storeHome("101");
        ProductDetailsActivity milk = details("504");
        milk.findViewById(R.id.tvAddList).performClick();
        // One add and one tap on + give the line a quantity of 2.
        milk.findViewById(R.id.ivAddItem).performClick();
        milk.findViewById(R.id.llCart).performClick();
        Intent cartIntent = shadowOf(milk).getNextStartedActivity();
        MyCartActivity cart = (MyCartActivity) open(cartIntent);
        cart.findViewById(R.id.btnProceed).performClick();
        // startedScreens waits for at least one start, so the size check proves that proceeding
        // opened payment exactly once.
        List<Intent> started = startedScreens(cart);
        assertEquals(1, started.size());
        assertEquals(CompletePaymentActivity.class.getName(), started.get(0).getComponent().getClassName());
        synchronized (backend.state()) {
            State.Cart kept = backend.state().carts.get("701");
            assertEquals("101", kept.branchId);
            assertEquals(2, kept.products.get(0).cartQuantity);
        }
    }

    @Test
    public void proceedAsksAGuestToLogInAndAnUnverifiedCustomerForTheCode() throws Exception {
        storeHome("101");
        MyCartActivity guest = cartFrom(add("504", 1));
        guest.findViewById(R.id.btnProceed).performClick();
        ShadowActivity.IntentForResult login = shadowOf(guest).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // A guest is sent to log in for a result, with request code 201.
        assertEquals(201, login.requestCode);

        // This customer is expected to be unverified, so proceeding asks for the code sent to the
        // saved phone number.
        logIn(backend, "tok-karim-1");
        MyCartActivity unverified = cartFrom(add("504", 1));
        unverified.findViewById(R.id.btnProceed).performClick();
        ShadowActivity.IntentForResult otp = shadowOf(unverified).getNextStartedActivityForResult();
        assertEquals(OtpVarificationActivity.class.getName(), otp.intent.getComponent().getClassName());
        assertEquals("76543210", otp.intent.getStringExtra("phone_number_key"));
    }

    /** Rana's cart with the product, handed over at checkout after the shop's stock fell to what is left. */
    private MyCartActivity proceedAfterStockFell(String productId, int quantity, int left) throws Exception {
        logIn(backend, "tok-rana-1");
        storeHome("101");
        // The line is added while stock is still enough; stock is lowered only after the cart is
        // open, so the shortage shows up only at checkout.
        MyCartActivity cart = cartFrom(add(productId, quantity));
        synchronized (backend.state()) {
            backend.state().product(productId).quantity = left;
        }
        cart.findViewById(R.id.btnProceed).performClick();
        return cart;
    }

    @Test
    public void aLineShortOfStockIsShownWithWhatIsLeftAndNothingIsKept() throws Exception {
        // Three units are wanted but only two are left.
        MyCartActivity cart = proceedAfterStockFell("505", 3, 2);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Some items in your trolley are out of stock",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        RecyclerView rows = cart.findViewById(R.id.rvSelectedItem);
        waitFor(() -> visibleTexts(rows).contains("Only 2 qty. available."));
        assertNull(shadowOf(cart).getNextStartedActivity());
        synchronized (backend.state()) {
            assertNull(backend.state().carts.get("701"));
        }
    }

    @Test
    public void anOutOfStockLineIsReplacedFromItsLinkedProducts() throws Exception {
        // With no stock left, the line is marked out of stock rather than cut down.
        MyCartActivity cart = proceedAfterStockFell("502", 1, 0);
        RecyclerView rows = cart.findViewById(R.id.rvSelectedItem);
        waitFor(() -> visibleTexts(rows).contains("Out of stock"));
        rows.getChildAt(0).findViewById(R.id.tvOutofStock).performClick();
        ShadowActivity.IntentForResult replace = shadowOf(cart).getNextStartedActivityForResult();
        // Tapping the mark starts the linked-products list for a result, with request code 205 and
        // the line's product id.
        assertEquals(205, replace.requestCode);
        assertEquals("502", replace.intent.getStringExtra("productId"));

        ReplacementProductListActivity linked = (ReplacementProductListActivity) open(replace.intent);
        assertEquals("Red Apples 1kg", text(linked, R.id.tvProductName));
        row(linked, "Bananas 1kg").findViewById(R.id.ivAddItem).performClick();
        // Going back from the list after adding sets RESULT_OK.
        linked.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(linked).getResultCode());
        // Each screen has its own activity controller, so the list's result is handed to the cart
        // by hand before the cart is checked for the new line.
        shadowOf(cart).receiveResult(replace.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows.getChildCount() == 2 && visibleTexts(rows).contains("Bananas 1kg"));
    }

    @Test
    public void theReplacementScreenSwapsThePickedProductIntoTheLine() throws Exception {
        logIn(backend, "tok-rana-1");
        storeHome("101");
        add("502", 3);
        // Opened with the intent the cart would build for the out-of-stock apples line, after
        // three apples have been added.
        ProductReplacementActivity screen = (ProductReplacementActivity) open(new Intent(RuntimeEnvironment.getApplication(),
                ProductReplacementActivity.class).putExtra("productId", "502").putExtra("productName", "Red Apples 1kg")
                .putExtra("subCategoryId", "301"));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bananas 1kg", text(list.getChildAt(0), R.id.tvItemName));
        list.getChildAt(0).findViewById(R.id.cardViewMain).performClick();
        // Picking a candidate asks for confirmation, and the positive button performs the swap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        Map<?, ?> stored = (Map<?, ?>) CommonData.getData("MY_CART");
        // The saved cart is keyed by product id, as add("505") giving key 505 shows. The picked
        // product 501 takes the line over and keeps its quantity of 3.
        assertEquals(Collections.singleton("501"), stored.keySet());
        assertEquals(3, ((Item) stored.get("501")).getQuantity());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The add-on row of the open add-on dialog that shows the name. */
    private static View addOn(RecyclerView addOns, String name) {
        for (int i = 0; i < addOns.getChildCount(); i++) {
            // Every add-on row must hold a txtAddonName TextView; a missing name fails the test
            // with the name in its message.
            if (name.contentEquals(((TextView) addOns.getChildAt(i).findViewById(R.id.txtAddonName)).getText())) {
                return addOns.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /**
     * Rana's search for halloumi in store 101, as the store's search box opens it, with Halloumi's
     * add-on dialog open on its five rows.
     */
    private Activity halloumiResultsWithAddOnsOpen() throws Exception {
        logIn(backend, "tok-rana-1");
        HomeActivity home = storeHome("101");
        // The search box starts the search screen, and the IME search action then starts the
        // results screen.
        home.findViewById(R.id.search_lay).performClick();
        Activity search = open(startedScreens(home).get(0));
        EditText box = search.findViewById(R.id.etSearch);
        box.setText("halloumi");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = open(startedScreens(search).get(0));
        // Tapping + on Halloumi in the results opens the add-on dialog instead of adding at once.
        row(results, "Halloumi Cheese 250g").findViewById(R.id.ivAddItem).performClick();
        RecyclerView addOns = ShadowDialog.getLatestDialog().findViewById(R.id.rvAddon);
        // The five rows are the Cut and Extras headings and the Sliced, Cubed and Zaatar options.
        waitFor(() -> addOns.getChildCount() == 5);
        return results;
    }

    @Test
    public void chosenAddOnsGoWithTheLineAndCanBeChangedAndDeleted() throws Exception {
        Activity results = halloumiResultsWithAddOnsOpen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView addOns = dialog.findViewById(R.id.rvAddon);
        assertTrue(visibleTexts(addOns).containsAll(Arrays.asList("Cut", "Sliced", "500 LBP", "Cubed", "Extras", "Zaatar")));
        addOn(addOns, "Sliced").findViewById(R.id.rb_single).performClick();
        // Cut's options are single-choice, so choosing Cubed after Sliced drops Sliced; Zaatar is
        // a checkbox under Extras.
        addOn(addOns, "Cubed").findViewById(R.id.rb_single).performClick();
        addOn(addOns, "Zaatar").findViewById(R.id.cbAddon).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        List<?> addOnCart = (List<?>) CommonData.getData("MY_ADDON_CART");
        // Only Cubed and Zaatar are stored, under ids 9002 and 9003.
        assertEquals(Arrays.asList("9002", "9003"), ((Item) addOnCart.get(0)).getAddOnIds());

        results.findViewById(R.id.llCart).performClick();
        MyCartActivity cart = (MyCartActivity) open(shadowOf(results).getNextStartedActivityForResult().intent);
        RecyclerView rows = cart.findViewById(R.id.rvSelectedItem);
        waitFor(() -> rows.getChildCount() == 1);
        // Halloumi alone is 4,750, so the chosen add-ons bring the line to 5,750, which is 1,000
        // more.
        assertTrue(visibleTexts(rows).toString(), visibleTexts(rows).containsAll(Arrays.asList("Cubed, Zaatar", "5,750 LBP")));
        rows.getChildAt(0).findViewById(R.id.ivAddItem).performClick();
        // A second unit doubles the line: 2 × 5,750 = 11,500 LBP.
        assertEquals("11,500 LBP", text(cart, R.id.txtTotalAmount));
        assertEquals(2, ((Item) ((List<?>) CommonData.getData("MY_ADDON_CART")).get(0)).getQuantity());
        // Deleting the only add-on line empties the add-on cart and closes the cart screen.
        rows.getChildAt(0).findViewById(R.id.rrDeleteProductLay).performClick();
        assertTrue(((List<?>) CommonData.getData("MY_ADDON_CART")).isEmpty());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void aRowsMinusTakesOffALineThatHasAddOns() throws Exception {
        Activity results = halloumiResultsWithAddOnsOpen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView addOns = dialog.findViewById(R.id.rvAddon);
        addOn(addOns, "Cubed").findViewById(R.id.rb_single).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(1, ((List<?>) CommonData.getData("MY_ADDON_CART")).size());

        // Minus on the results row takes the whole add-on line off the add-on cart, not only one
        // unit of it.
        row(results, "Halloumi Cheese 250g").findViewById(R.id.ivRemoveItem).performClick();
        assertTrue(((List<?>) CommonData.getData("MY_ADDON_CART")).isEmpty());
    }
}
