package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennelio.mytrolley.activity.CompletePaymentActivity;
import com.fennelio.mytrolley.activity.MainStoreCategoryListActivity;
import com.fennelio.mytrolley.activity.MyCartActivity;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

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
    public void setUp() throws Exception {
        io.paperdb.Paper.book().destroy(); // Paper's files outlive a test: start as a fresh install
        backend = startBackend();
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        Intent first = startedScreens(launch().get()).get(0);
        Activity start = open(first);
        assertTrue(start instanceof MainStoreCategoryListActivity);
        waitFor(() -> ((MainStoreCategoryListActivity) start).findViewById(R.id.rvStoreList) != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The store whose Home is open, as HomeActivity keeps it when it shows a branch. */
    private void inStore(String branchId) {
        new SharedPreference(RuntimeEnvironment.getApplication()).addkeys("restaurantsBranchId", branchId);
        CommonData.saveData("BRANCH_ID", branchId);
    }

    /** The product's details screen, opened with the product as a list row hands it on. */
    private ProductDetailsActivity details(String productId) throws Exception {
        State.Product p;
        synchronized (backend.state()) {
            p = backend.state().product(productId);
        }
        Gson gson = new Gson();
        ProductDetail product = gson.fromJson(gson.toJson(p), ProductDetail.class);
        Bundle extras = new Bundle();
        extras.putParcelable("ProductDetails", product);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtras(extras);
        return (ProductDetailsActivity) open(intent);
    }

    @Test
    public void proceedHandsTheCartOverAndOpensPaymentOnce() throws Exception {
        logIn(backend, "tok-rana-1");
        inStore("101");
        ProductDetailsActivity milk = details("504");
        milk.findViewById(R.id.tvAddList).performClick();
        milk.findViewById(R.id.ivAddItem).performClick();
        milk.findViewById(R.id.llCart).performClick();
        Intent cartIntent = shadowOf(milk).getNextStartedActivity();
        MyCartActivity cart = (MyCartActivity) open(cartIntent);
        cart.findViewById(R.id.btnProceed).performClick();
        List<Intent> started = startedScreens(cart);
        assertEquals(1, started.size());
        assertEquals(CompletePaymentActivity.class.getName(), started.get(0).getComponent().getClassName());
        synchronized (backend.state()) {
            State.Cart kept = backend.state().carts.get("701");
            assertEquals("101", kept.branchId);
            assertEquals(2, kept.products.get(0).cartQuantity);
        }
    }
}
