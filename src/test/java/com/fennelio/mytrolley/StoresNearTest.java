/*
 * Robolectric tests of the store listing reached from the first screen, each against a ShopBackend
 * started in setUp and stopped in tearDown. openStoreList opens the first screen at the near
 * coordinate, taps a category tile and opens the MainStoreListActivity intent that tap starts.
 * shownStores and checkedCategory then read that screen's list rows and radio row. The tests build
 * on this path to change category, refresh, pick a far address, search, and open a store with or
 * without a trolley from another branch. The last two tests go straight to the delivery type
 * screen instead.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.location.Location;
import android.widget.EditText;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennelio.mytrolley.activity.AddAddressActivity;
import com.fennelio.mytrolley.activity.ChooseDeliveryTypeActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.MainStoreListActivity;
import com.fennelio.mytrolley.activity.StoreSearchActivity;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.util.customview.ProgressDialogHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shopstub.ShopBackend;

/**
 * The stores near the location: the category tiles of the first screen, the store list with its
 * category row, searching it, and opening a store.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresNearTest {

    /**
     * Started for each test and never cleared here, so tearDown stops it without a null check.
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

    /** Taps the first screen's tile at the position and opens the store list it starts. */
    private Activity openStoreList(int tile) throws Exception {
        // The first screen at the near coordinate shows two tiles, Grocery and Bakery; the wait
        // makes sure both are laid out before one is tapped by position.
        Activity categories = openFirstScreen(NEAR_LAT, NEAR_LNG);
        RecyclerView tiles = categories.findViewById(R.id.rvStoreList);
        waitFor(() -> tiles.getChildCount() == 2);
        tiles.getChildAt(tile).performClick();
        // The tap is expected to start exactly the store list; the returned screen is the one
        // opened from that intent, not the category screen.
        Intent list = startedScreens(categories).get(0);
        assertEquals(MainStoreListActivity.class.getName(), list.getComponent().getClassName());
        return open(list);
    }

    /**
     * Waits until the adapter and the laid-out rows both number count, then returns the rows'
     * texts. Each store gives three texts in order: name, minimum order and delivery fee. Two
     * stores give a list of six.
     */
    private static List<String> shownStores(Activity screen, int count) {
        RecyclerView stores = screen.findViewById(R.id.rvStoreList);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == count
                && stores.getChildCount() == count);
        return visibleTexts(stores);
    }

    private static RadioButton checkedCategory(Activity screen) {
        RadioGroup row = screen.findViewById(R.id.rgStoreCatList);
        // The group reports the checked button's id, which is looked up on the screen to get the
        // button and its text.
        return screen.findViewById(row.getCheckedRadioButtonId());
    }

    @Test
    public void aTileListsItsStoresAndTheRowFiltersThem() throws Exception {
        synchronized (backend.state()) {
            // Branch 103's delivery charge is set to zero before the list loads. The bakery row
            // below is then expected to read "Delivery fee: Free" instead of an amount.
            backend.state().branch("103").deliveryCharge = 0;
        }
        Activity screen = openStoreList(0);
        assertEquals("Grocery", checkedCategory(screen).getText().toString());
        // Amounts are shown with thousands separators and LBP, for example 15,000 for the
        // Achrafieh Grocer's minimum order.
        assertEquals(List.of("Achrafieh Grocer", "Minimum order value: 15,000 LBP", "Delivery fee: 3,000 LBP",
                "Hamra Fresh Market", "Minimum order value: 10,000 LBP", "Delivery fee: 2,000 LBP"), shownStores(screen, 2));

        RadioGroup row = screen.findViewById(R.id.rgStoreCatList);
        // The row has three buttons; index 2 filters to the bakery alone.
        assertEquals(3, row.getChildCount());
        ((RadioButton) row.getChildAt(2)).setChecked(true);
        assertEquals(List.of("Mar Mikhael Bakery", "Minimum order value: 5,000 LBP", "Delivery fee: Free"), shownStores(screen, 1));
        ((RadioButton) row.getChildAt(0)).setChecked(true);
        RecyclerView stores = screen.findViewById(R.id.rvStoreList);
        // Checking the first button lists three stores, the two grocers plus the bakery, so it is
        // not the Grocery button that started checked. Only the adapter count is awaited, since no
        // texts are read afterwards.
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aRefreshKeepsTheChosenCategory() throws Exception {
        Activity screen = openStoreList(0);
        shownStores(screen, 2);
        RadioGroup row = screen.findViewById(R.id.rgStoreCatList);
        ((RadioButton) row.getChildAt(2)).setChecked(true);
        shownStores(screen, 1);

        // The refresh listener is read by reflection from SwipeRefreshLayout's private mListener
        // field and called directly, the callback a pull gesture would run. If the library renames
        // that field, getDeclaredField throws NoSuchFieldException and the test fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipeLayout))).onRefresh();
        // After the refresh, the Bakery button is still checked and the list still holds the
        // bakery alone. So the reload applies the chosen category instead of resetting to Grocery.
        assertEquals("Bakery", checkedCategory(screen).getText().toString());
        assertEquals("Mar Mikhael Bakery", shownStores(screen, 1).get(0));
    }

    @Test
    public void aPlaceWithoutStoresShowsTheServersMessage() throws Exception {
        Activity screen = openStoreList(0);
        shownStores(screen, 2);
        // The permission is granted beforehand; the address tap is then expected to start
        // AddAddressActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.txtSelectedAddress).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddAddressActivity.class.getName(), picker.getComponent().getClassName());

        Location far = new Location("");
        far.setLatitude(FAR_LAT);
        far.setLongitude(FAR_LNG);
        // The result is fed back with the extras the picker returns: a street text and a Location
        // at the far coordinate under SELECTED_ADDRESS.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("street_address", "Paris").putExtra("SELECTED_ADDRESS", far));
        TextView error = screen.findViewById(R.id.tvError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Sorry, there is no store in your area yet.", error.getText().toString());
        // After the error, the list adapter is removed, so the old stores do not remain, and the
        // progress dialog has been closed.
        assertNull(((RecyclerView) screen.findViewById(R.id.rvStoreList)).getAdapter());
        assertFalse(ProgressDialogHome.isShowing());
    }

    @Test
    public void searchFiltersTheLoadedStoresByName() throws Exception {
        Activity screen = openStoreList(0);
        shownStores(screen, 2);
        screen.findViewById(R.id.search_lay).performClick();
        Activity search = open(startedScreens(screen).get(0));
        assertTrue(search instanceof StoreSearchActivity);
        EditText query = search.findViewById(R.id.etSearch);
        query.setText("zzz");
        // "zzz" matches no loaded store, so the error view is checked straight after setText,
        // without waiting.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tvError).getVisibility());
        query.setText("HAMRA");
        // "HAMRA" in capitals still finds "Hamra Fresh Market", so the name match ignores case.
        assertEquals(List.of("Hamra Fresh Market", "Minimum order value: 10,000 LBP", "Delivery fee: 2,000 LBP"), shownStores(search, 1));

        ((RecyclerView) search.findViewById(R.id.rvStoreList)).getChildAt(0).performClick();
        Intent home = startedScreens(search).get(0);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The row's click passes the store id, here 101 for Hamra Fresh Market.
        assertEquals("101", home.getStringExtra("SELECTED_STORE_ID"));
    }

    @Test
    public void aStoreOfAnotherBranchAsksBeforeTheTrolleyIsEmptied() throws Exception {
        // The saved trolley holds one item from branch 101. The first row, Achrafieh Grocer (id
        // 102), belongs to another branch, so opening it must ask first.
        HashMap<String, Item> cart = new HashMap<>();
        Item item = new Item();
        item.setPrice("2200");
        item.setBranchId("101");
        item.setAddonItems(new ArrayList<>());
        cart.put("502", item);
        CommonData.saveData("MY_CART", cart);
        Activity screen = openStoreList(0);
        shownStores(screen, 2);
        RecyclerView stores = screen.findViewById(R.id.rvStoreList);

        stores.getChildAt(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.msg_store_change_cart_clear), shadowOf(ask).getMessage().toString());
        // Declining starts no screen and leaves the one trolley item in place.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(1, HomeActivity.getCartItems().size());

        stores.getChildAt(0).performClick();
        // Accepting opens the home screen of store 102 and empties the trolley.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent home = startedScreens(screen).get(0);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("102", home.getStringExtra("SELECTED_STORE_ID"));
        assertTrue(HomeActivity.getCartItems().isEmpty());
    }

    @Test
    public void aStoreOpensAtOnceWithAnEmptyTrolley() throws Exception {
        Activity screen = openStoreList(0);
        shownStores(screen, 2);
        ((RecyclerView) screen.findViewById(R.id.rvStoreList)).getChildAt(1).performClick();
        Intent home = startedScreens(screen).get(0);
        assertEquals("101", home.getStringExtra("SELECTED_STORE_ID"));
        assertEquals(1, home.getIntExtra("SELECTED_STORE_POSTION", -1));
    }

    @Test
    public void theChosenDeliveryTypeReachesTheStoreHome() throws Exception {
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        Activity choose = open(new Intent(RuntimeEnvironment.getApplication(), ChooseDeliveryTypeActivity.class));
        RecyclerView banners = choose.findViewById(R.id.rvBanners);
        // Near the device the backend offers three banners, and while they are shown the default
        // card stays hidden.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, choose.findViewById(R.id.defaultBanner).getVisibility());

        choose.findViewById(R.id.pickupParent).performClick();
        Intent home = startedScreens(choose).get(0);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Pickup", home.getStringExtra("DELIVERY_TYPE"));
        // The delivery type is read back from CommonData only after the home screen opens from the
        // intent. So the choice reaches storage on the way through that screen.
        open(home);
        assertEquals("Pickup", CommonData.getDeliveryType());
    }

    @Test
    public void noBannerNearShowsTheDefaultCard() throws Exception {
        // At the far coordinate no banner is offered, and the default card is expected to become
        // visible.
        setDeviceLocation(FAR_LAT, FAR_LNG);
        Activity choose = open(new Intent(RuntimeEnvironment.getApplication(), ChooseDeliveryTypeActivity.class));
        View defaultBanner = choose.findViewById(R.id.defaultBanner);
        waitFor(() -> defaultBanner.getVisibility() == View.VISIBLE);
    }
}
