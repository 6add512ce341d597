/*
 * Runs the restaurant screens under Robolectric against a fresh local backend per test, with a
 * saved location and address stored before each test. Two helpers open screens the way the app
 * does. openPage stores the delivery type and opens a restaurant's page by id, waiting for its
 * name. storeHome sets the device location and opens a store's home, waiting until the
 * nearest-restaurant list has rows. The tests follow taps from home to the map cards, and from a
 * page to its branch sheet and timings, its reviews and its menu. They also cover the category
 * search, checking the visible texts and the extras of each started intent.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.fennelio.mytrolley.activity.AllReviewsActivity;
import com.fennelio.mytrolley.activity.CategoryItemDetailActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.RestaurantsSearchActivity;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivity;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.database.CommonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopstub.ShopBackend;

/**
 * Restaurants: the map, a restaurant's page with its branches and timings, its reviews, its menu,
 * and the search over the categories.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {

    /**
     * The backend each test talks to; it is started in setUp and stopped in tearDown.
     */
    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
        // The saved location is one "lat,lng" string built from the shared test coordinates.
        CommonData.saveData("SAVED_LOCATION", NEAR_LAT + "," + NEAR_LNG);
        CommonData.saveData("SAVED_LOCATION_ADDRESS", "Downtown, Beirut 2012, Lebanon");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The page as the map's info window opens it, in the delivery type that HomeActivity keeps. */
    private CategoryItemDetailActivity openPage(String restaurantId, String deliveryType) throws Exception {
        // The delivery type is stored before the page opens; the tests below show the page
        // switching between preparation-time fields for Pickup and delivery time and cost fields
        // for Delivery.
        CommonData.selectDeliveryType(deliveryType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryItemDetailActivity.class)
                .putExtra("home_restron_key", restaurantId);
        CategoryItemDetailActivity page = (CategoryItemDetailActivity) open(intent);
        TextView name = page.findViewById(R.id.txtRestronName);
        // The name fills in only after the restaurant loads; returning earlier would let callers
        // assert on empty views.
        waitFor(() -> name.getText().length() > 0);
        return page;
    }

    /** The store's home as the store list opens it (MainStoreListActivity.goToStore), in central Beirut. */
    private HomeActivity storeHome(String branchId) throws Exception {
        // The device location is set before Home opens, so the nearest list is built around these
        // coordinates.
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        HomeActivity home = (HomeActivity) open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("DELIVERY_TYPE", "Delivery").putExtra("SELECTED_STORE_ID", branchId));
        // Waiting for child views, not just for the list, means the rows are actually laid out
        // before callers read them.
        waitFor(() -> home.findViewById(R.id.rvNerestRestron) != null
                && ((RecyclerView) home.findViewById(R.id.rvNerestRestron)).getChildCount() > 0);
        return home;
    }

    @Test
    public void mapListsTheRestaurantsNearTheLocationAndOpensTheirPages() throws Exception {
        HomeActivity home = storeHome("101");
        // The map itself can't be drawn here (Google's map service is absent): without a device fix
        // the fragment adds no marker of its own.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Tapping the map icon swaps the nearest list for the map's card list; the wait needs both
        // cards to be present.
        home.findViewById(R.id.ivMap).performClick();
        waitFor(() -> home.findViewById(R.id.rvMapOnRestron) != null
                && ((RecyclerView) home.findViewById(R.id.rvMapOnRestron)).getChildCount() == 2);
        RecyclerView cards = home.findViewById(R.id.rvMapOnRestron);
        // The first card lists the name and then the rating; subList(0, 2) ignores any further
        // texts on the card.
        assertEquals(List.of("Cedar Fresh Market", "4.0"), visibleTexts(cards.getChildAt(0)).subList(0, 2));
        assertEquals("Mar Mikhael Bakery", visibleTexts(cards.getChildAt(1)).get(0));

        // Tapping a card starts the restaurant page with the id under "home_restron_key"; the
        // second card carries 302.
        cards.getChildAt(1).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("302", page.getStringExtra("home_restron_key"));
        // Opening the started intent confirms that it leads to the same restaurant, by its name.
        TextView name = open(page).findViewById(R.id.txtRestronName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Mar Mikhael Bakery", name.getText().toString());

        // A second tap toggles back: the map list is removed and the nearest list returns with
        // rows.
        home.findViewById(R.id.ivMap).performClick();
        waitFor(() -> home.findViewById(R.id.rvMapOnRestron) == null && home.findViewById(R.id.rvNerestRestron) != null
                && ((RecyclerView) home.findViewById(R.id.rvNerestRestron)).getChildCount() > 0);
    }

    @Test
    public void pickupPageShowsTheRestaurantItsBranchesAndTheirTimings() throws Exception {
        CategoryItemDetailActivity page = openPage("301", "Pickup");
        List<String> texts = visibleTexts(page.getWindow().getDecorView());
        // containsAll lets the page show other texts too; the message is the full list, so a
        // failure shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("Cedar Fresh Market", "4.0", "View reviews(7)",
                "Preparation time", "15 Min", "Open now", "Hamra Street, Beirut")));

        // In pickup mode the page also shows a dialog listing branches, which is the latest dialog
        // at this point.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView branches = sheet.findViewById(R.id.recyclerView);
        waitFor(() -> branches.getChildCount() == 2);
        assertTrue(visibleTexts(branches).containsAll(List.of("Hamra Fresh Market", "Achrafieh Grocer")));

        // The one-element array lets the lambda store the list it finds, because a lambda can only
        // capture effectively final locals.
        branches.getChildAt(1).findViewById(R.id.tvTimings).performClick();
        RecyclerView[] timings = new RecyclerView[1];
        waitFor(() -> (timings[0] = ShadowDialog.getLatestDialog().findViewById(R.id.rvTimings)) != null
                && timings[0].getChildCount() == 1);
        // Texts are read from the dialog's root view, so that texts outside the timings list, such
        // as the open status, are included.
        List<String> timingTexts = visibleTexts(timings[0].getRootView());
        assertTrue(timingTexts.toString(), timingTexts.containsAll(List.of("Open now", "Monday - Saturday")));
    }

    @Test
    public void deliveryPageShowsTheFirstBranchAndItsCostAndNoReviewsToOpen() throws Exception {
        CategoryItemDetailActivity page = openPage("302", "Delivery");
        List<String> texts = visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Mar Mikhael Bakery", "View reviews(0)", "Busy now",
                "Delivery time", "25 Min", "Delivery cost", "1,500 LBP", "Armenia Street, Mar Mikhael, Beirut")));
        // With zero reviews the reviews link starts nothing, so getNextStartedActivity returns
        // null.
        page.findViewById(R.id.txtReviews).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void reviewsOpenFromThePageAndLoadMoreAtTheEnd() throws Exception {
        CategoryItemDetailActivity page = openPage("301", "Delivery");
        page.findViewById(R.id.txtReviews).performClick();
        Intent reviews = shadowOf(page).getNextStartedActivity();
        assertEquals(AllReviewsActivity.class.getName(), reviews.getComponent().getClassName());

        Activity screen = open(reviews);
        ListView list = screen.findViewById(R.id.listview);
        // The reviews load asynchronously; 7 matches the "View reviews(7)" count on the page for
        // 301.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        // Each row joins the reviewer's name and rating with two spaces.
        assertTrue(visibleTexts(list).contains("Rana Haddad  5.0"));
    }

    @Test
    public void menuOpensFromThePageWithTheStoresCategoriesAndTheirProducts() throws Exception {
        // The returned home is not used; opening it first sets up the state that the later screens
        // in this test run with.
        storeHome("101");
        CategoryItemDetailActivity page = openPage("301", "Delivery");
        page.findViewById(R.id.btn_viewOnlineMenu).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewOnlineMenuActivity.class.getName(), intent.getComponent().getClassName());
        // The menu is keyed by the restaurant id under "resturent_id_key", the same id the page
        // was opened with.
        assertEquals("301", intent.getStringExtra("resturent_id_key"));

        Activity menu = open(intent);
        TabLayout categories = menu.findViewById(R.id.category_tabs);
        assertEquals("Fruits and Vegetables", categories.getTabAt(0).getText().toString());
        assertEquals("Dairy and Eggs", categories.getTabAt(1).getText().toString());
        TabLayout subCategories = menu.findViewById(R.id.detail_tabs);
        ViewPager pages = menu.findViewById(R.id.viewpager);
        // Subcategory tabs and pages load after the main tabs. The checks are chained in order, so
        // each one guards the next from a null adapter, page or list.
        waitFor(() -> pages.getAdapter() != null && subCategories.getTabCount() > 0 && pages.getChildCount() > 0
                && ((RecyclerView) pages.getChildAt(0).findViewById(R.id.rvViewListMenu)).getChildCount() > 0);
        assertEquals("Fresh Fruits", subCategories.getTabAt(0).getText().toString());
        assertTrue(visibleTexts(pages.getChildAt(0)).containsAll(List.of("Bananas 1kg", "Red Apples 1kg")));
    }

    @Test
    public void searchFiltersTheNearestStoresCategoriesAndOpensItsMenu() throws Exception {
        // Opening store 102's home fills HomeActivity.dataGetStore, which is passed to the search
        // screen as STORE_DATA.
        storeHome("102");
        Activity search = open(new Intent(RuntimeEnvironment.getApplication(), RestaurantsSearchActivity.class)
                .putExtra("STORE_DATA", HomeActivity.dataGetStore));
        RecyclerView list = search.findViewById(R.id.rvRestron);
        TextView error = search.findViewById(R.id.tvError);
        ((EditText) search.findViewById(R.id.etSearch)).setText("SNACK");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Snacks", visibleTexts(list).get(0));
        // Filtering leaves HomeActivity's inventory untouched, with both entries still present.
        assertEquals(2, HomeActivity.dataGetInventory.getInventoryDetails().size());

        ((EditText) search.findViewById(R.id.etSearch)).setText("bread");
        waitFor(() -> list.getChildCount() == 0);
        // When no category matches, the list empties and the error view is shown.
        assertEquals(View.VISIBLE, error.getVisibility());

        ((EditText) search.findViewById(R.id.etSearch)).setText("");
        // Clearing the box restores both categories, with Snacks second in the full list.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Snacks", visibleTexts(list.getChildAt(1)).get(0));
        list.getChildAt(1).findViewById(R.id.rowParent).performClick();
        Intent menu = shadowOf(search).getNextStartedActivity();
        assertEquals(ViewOnlineMenuActivity.class.getName(), menu.getComponent().getClassName());
        // The menu intent carries the category id 204 under the restaurant key, and the store 102
        // as a parcelable.
        assertEquals("204", menu.getStringExtra("resturent_id_key"));
        assertEquals("102", ((Store) menu.getParcelableExtra("StoreDetails")).getId());
    }
}
