/*
 * Drives the app's store home and catalogue screens under Robolectric against a local shop
 * backend. A fresh backend is started before each test and stopped after it. Each test opens a
 * branch's home through storeHome, sometimes after logIn, and reaches deeper screens by clicking
 * views and opening the intent the previous screen started. It then checks visible texts or the
 * backend's state, and the tests take the state's monitor for most of their edits and reads.
 * Helpers tap the banner pager with raw touch events, open a category tile, and open the filter
 * sheet once its brands have loaded.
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
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivityNew;
import com.fennelio.mytrolley.database.CommonData;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * A store's home and its catalogue: categories, banners, brands, favourites and product details.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * Replaced before every test and stopped after it; tests reach its data through state().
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

    /**
     * Sends ACTION_DOWN and then ACTION_UP 50 ms later at the same point (10,10), so the view's
     * own touch handling sees a tap. The banner pager is driven this way rather than by
     * performClick.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void storeHomeShowsTheBranchsCatalogue() throws Exception {
        logIn(backend, "tok-rana-1");
        HomeActivity home = storeHome("101");
        TextView store = home.findViewById(R.id.tvSelectedStoreName);
        // The favourites list fills asynchronously, so the test waits for its single row before
        // collecting texts from the home layout.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.rvFavorites)).getChildCount() == 1);
        assertEquals("Hamra Fresh Market", store.getText().toString());
        List<String> texts = visibleTexts(home.findViewById(R.id.llHomeLayout));
        assertTrue(texts.toString(), texts.containsAll(List.of("Fruits and Vegetables", "Dairy and Eggs", "Candia", "Taanayel",
                "Halloumi Cheese 250g")));
        // The indicator holds one child per banner page, so two children means two banners.
        assertEquals(2, ((LinearLayout) home.findViewById(R.id.home_indicators)).getChildCount());

        // Tapping the shown banner starts the category screen at CategoryPosition 0, the first
        // category.
        tap(home.findViewById(R.id.home_viewpager));
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewOnlineMenuActivityNew.class.getName(), category.getComponent().getClassName());
        assertEquals(0, category.getExtras().getInt("CategoryPosition"));
    }

    /** A category tile of the store's home opens its catalogue, as the home starts it (request 72). */
    private ViewOnlineMenuActivityNew openCategory(HomeActivity home, int position) throws Exception {
        RecyclerView categories = home.findViewById(R.id.rvNerestRestron);
        categories.getChildAt(position).findViewById(R.id.rowParent).performClick();
        // The home starts the catalogue for a result, so its intent is taken from the for-result
        // queue and open builds the screen from it.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return (ViewOnlineMenuActivityNew) open(intent);
    }

    @Test
    public void aCategoryShowsItsProductsAndTheCartBarCountsWhatIsAdded() throws Exception {
        HomeActivity home = storeHome("101");
        ViewOnlineMenuActivityNew menu = openCategory(home, 0);
        // Two taps on the same row: the row counter reads 2, while the bar counts one distinct
        // product ("1 items in trolley").
        row(menu, "Bananas 1kg").findViewById(R.id.ivAddItem).performClick();
        row(menu, "Bananas 1kg").findViewById(R.id.ivAddItem).performClick();
        waitFor(() -> menu.findViewById(R.id.llCart).getVisibility() == View.VISIBLE);
        // The bar's total and its amount left add up to 50,000 (3,600 + 46,400), the same sum the
        // details test reaches with 4,750 + 45,250.
        assertEquals(List.of("1 items in trolley", "3,600 LBP", "*46,400 LBP Left"), visibleTexts(menu.findViewById(R.id.llCart)));
        assertEquals("2", ((TextView) row(menu, "Bananas 1kg").findViewById(R.id.tvItemCount)).getText().toString());
        assertTrue(visibleTexts(menu.findViewById(R.id.category_tabs)).containsAll(List.of("Fruits and Vegetables", "Dairy and Eggs")));
    }

    @Test
    public void aFavouriteIsKeptByTheShopAndListedFromTheHome() throws Exception {
        logIn(backend, "tok-rana-1");
        HomeActivity home = storeHome("101");
        ViewOnlineMenuActivityNew menu = openCategory(home, 0);
        // Ticking the heart sends the favourite to the shop. The customer's list goes from 505
        // alone to 505 then 501, with the new id appended.
        row(menu, "Bananas 1kg").findViewById(R.id.cbFavourite).performClick();
        // Polls the backend's list under its monitor until the request has landed.
        waitFor(() -> {
            synchronized (backend.state()) {
                return backend.state().customerByToken("tok-rana-1").favourites.equals(List.of("505", "501"));
            }
        });
        assertTrue(((CheckBox) row(menu, "Bananas 1kg").findViewById(R.id.cbFavourite)).isChecked());

        // Pausing and resuming the home makes it load its favourites again, now two rows, before
        // View All opens the full list.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.rvFavorites)).getChildCount() == 2);
        home.findViewById(R.id.btnViewAllFavorite).performClick();
        Activity favourites = open(shadowOf(home).getNextStartedActivity());
        row(favourites, "Bananas 1kg");
        row(favourites, "Halloumi Cheese 250g");
    }

    @Test
    public void productDetailsShowTheProductAndStopAtItsStock() throws Exception {
        // Product 505's stock is cut to 1 so that a second add hits the limit.
        synchronized (backend.state()) {
            backend.state().products.stream().filter(p -> p.productId.equals("505")).findFirst().get().quantity = 1;
        }
        HomeActivity home = storeHome("101");
        ViewOnlineMenuActivityNew menu = openCategory(home, 1);
        row(menu, "Halloumi Cheese 250g").findViewById(R.id.ivItemDetails).performClick();
        Activity details = open(shadowOf(menu).getNextStartedActivity());
        // visibleTexts reads the block holding the name in layout order; the price shows twice, in
        // the header and beside Add.
        assertEquals(List.of("Halloumi Cheese 250g", "4,750 LBP", "5 Points", "Grilling cheese", "Favourite", "4,750 LBP", "Add"),
                visibleTexts(details.findViewById(R.id.tvItemName).getParent() instanceof View
                        ? (View) details.findViewById(R.id.tvItemName).getParent() : null));

        // Add puts one unit in the trolley; the counter updates asynchronously, hence the wait.
        details.findViewById(R.id.tvAddList).performClick();
        waitFor(() -> "1".contentEquals(((TextView) details.findViewById(R.id.tvItemCount)).getText()));
        assertEquals(List.of("1 items in trolley", "4,750 LBP", "*45,250 LBP Left"), visibleTexts(details.findViewById(R.id.llCart)));
        // With stock at 1, another add raises the no-more-quantity alert and the counter stays at
        // 1.
        details.findViewById(R.id.ivAddItem).performClick();
        assertEquals(details.getString(R.string.error_no_more_quantity_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("1", ((TextView) details.findViewById(R.id.tvItemCount)).getText().toString());

        // Tapping the image opens a dialog whose pager holds a single page for this product.
        details.findViewById(R.id.ivItemImage).performClick();
        ViewPager slider = ShadowDialog.getLatestDialog().findViewById(R.id.viewpager);
        assertEquals(1, slider.getAdapter().getCount());
    }

    @Test
    public void aGuestsFavouriteAsksToLogInAndKeepsNothing() throws Exception {
        HomeActivity home = storeHome("101");
        ViewOnlineMenuActivityNew menu = openCategory(home, 0);
        // Without logIn the session is a guest's, so the heart asks to log in instead of calling
        // the shop.
        row(menu, "Bananas 1kg").findViewById(R.id.cbFavourite).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting starts the login screen for a result with request code 201, and the customer's
        // favourites stay at the single 505.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(201, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        synchronized (backend.state()) {
            assertEquals(List.of("505"), backend.state().customerByToken("tok-rana-1").favourites);
        }
    }

    @Test
    public void brandsAreListedFilteredByNameAndOpenTheirProducts() throws Exception {
        HomeActivity home = storeHome("101");
        home.findViewById(R.id.btnViewAllBrand).performClick();
        Activity brands = open(shadowOf(home).getNextStartedActivity());
        RecyclerView grid = brands.findViewById(R.id.rvBrand);
        waitFor(() -> grid.getChildCount() == 2);
        ((EditText) brands.findViewById(R.id.etSearch)).setText("taa");
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals(List.of("Taanayel"), visibleTexts(grid));
        // Opening the brand lists its products, which here are a single row.
        grid.getChildAt(0).findViewById(R.id.rowParent).performClick();
        Activity products = open(shadowOf(brands).getNextStartedActivity());
        assertEquals(1, ((RecyclerView) row(products, "Halloumi Cheese 250g").getParent()).getChildCount());
    }

    /** Opens the catalogue's filter sheet, once it knows the brands, and shows the given tab of it. */
    private static View filterSheet(ViewOnlineMenuActivityNew menu, int tab) {
        menu.findViewById(R.id.btnFilter).performClick();
        // The sheet is the latest dialog; its root view is returned so the caller can reach the
        // tabs, the list and the buttons.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.rgFilterOptions).getRootView();
        // The progress bar hides once the brands have loaded, and waiting for it keeps tab clicks
        // and Apply from racing that load.
        waitFor(() -> sheet.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        sheet.findViewById(tab).performClick();
        return sheet;
    }

    @Test
    public void sortAndPriceRangeChangeWhatTheListShows() throws Exception {
        HomeActivity home = storeHome("101");
        ViewOnlineMenuActivityNew menu = openCategory(home, 0);
        // The list's RecyclerView instance is kept so that the wait below can tell when Apply has
        // rebuilt the pages with new ones.
        RecyclerView fruits = (RecyclerView) row(menu, "Bananas 1kg").getParent();
        View sheet = filterSheet(menu, R.id.rbSorting);
        // Sorts high to low and keeps prices within 2,000 to 100,000, which leaves one product of
        // the category.
        sheet.findViewById(R.id.rbPriceHtoL).performClick();
        ((RangeSeekBar) sheet.findViewById(R.id.rangeBar)).setProgress(2000, 100000);
        sheet.findViewById(R.id.btnApply).performClick();
        RecyclerView filtered = (RecyclerView) row(menu, "Red Apples 1kg").getParent();
        waitFor(() -> filtered != fruits && filtered.getChildCount() == 1);

        // The sort stays in force; widening the range to 10 to 500,000 brings back a second row,
        // with the apples still first.
        sheet = filterSheet(menu, R.id.rbPriceFilter);
        ((RangeSeekBar) sheet.findViewById(R.id.rangeBar)).setProgress(10, 500000);
        sheet.findViewById(R.id.btnApply).performClick();
        waitFor(() -> {
            View first = ((RecyclerView) row(menu, "Red Apples 1kg").getParent()).getChildAt(0);
            return first != null && "Red Apples 1kg".contentEquals(((TextView) first.findViewById(R.id.tvItemName)).getText())
                    && ((RecyclerView) first.getParent()).getChildCount() == 2;
        });
        // Clear on the sheet resets HAS_FILTERS, a static flag, so its value outlives any one
        // catalogue instance.
        filterSheet(menu, R.id.rbSorting).findViewById(R.id.btnClear).performClick();
        assertFalse(ViewOnlineMenuActivityNew.HAS_FILTERS);
    }

    @Test
    public void aChosenBrandHoldsWhileThePagesAreRebuilt() throws Exception {
        HomeActivity home = storeHome("101");
        ViewOnlineMenuActivityNew menu = openCategory(home, 1);
        RecyclerView dairy = (RecyclerView) row(menu, "Full Cream Milk 1L").getParent();
        // The dairy category's brand tab lists a single brand, whose id 401 ends up in the static
        // selectedBrands list.
        View sheet = filterSheet(menu, R.id.rbBrandFilter);
        RecyclerView brands = sheet.findViewById(R.id.rvFilter);
        waitFor(() -> brands.getChildCount() == 1);
        assertEquals(List.of("Candia"), visibleTexts(brands));
        brands.getChildAt(0).performClick();
        sheet.findViewById(R.id.btnApply).performClick();
        RecyclerView candia = (RecyclerView) row(menu, "Full Cream Milk 1L").getParent();
        waitFor(() -> candia != dairy && candia.getChildCount() == 1);
        assertEquals(List.of(401), ViewOnlineMenuActivityNew.selectedBrands);

        // Clearing empties selectedBrands and rebuilds the pages, so the other brand's product
        // shows again.
        filterSheet(menu, R.id.rbSorting).findViewById(R.id.btnClear).performClick();
        row(menu, "Halloumi Cheese 250g");
        assertTrue(ViewOnlineMenuActivityNew.selectedBrands.isEmpty());
    }

    @Test
    public void theHomeAsksForAnUpdateOnlyWhenTheShopForcesANewerVersion() throws Exception {
        // The version record is read once and edited under the monitor. forcePush alone, with no
        // newer version, raises no dialog.
        State.AppVersion android = backend.state().appVersions.get("ANDROID");
        synchronized (backend.state()) {
            android.forcePush = 1;
        }
        setDeviceLocation(TRIPOLI_LAT, TRIPOLI_LNG);
        // Launches the app with the device placed at Tripoli and opens the home it starts.
        Intent home = startedScreens(launch().get()).get(0);
        HomeActivity current = (HomeActivity) open(home);
        waitFor(() -> current.findViewById(R.id.rvNerestRestron) != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        synchronized (backend.state()) {
            // Raising the shop's Android version to 1.2.0 makes the next home ask for an update in
            // a dialog that can't be cancelled.
            android.appVersion = "1.2.0";
        }
        // A copy of the first home intent opens a second home, which checks the version again.
        open(new Intent(home));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void theStoreIsCalledAndSupportChatOpensForTheUser() throws Exception {
        logIn(backend, "tok-rana-1");
        HomeActivity home = storeHome("101");
        // The call icon dials the branch's number through ACTION_DIAL, which opens the dialer
        // without placing the call.
        home.findViewById(R.id.ivCall).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+9611345001", dial.getDataString());

        // The chat screen's heading carries the logged-in customer's name.
        home.findViewById(R.id.ivChat).performClick();
        Activity chat = open(shadowOf(home).getNextStartedActivity());
        assertTrue(visibleTexts(chat.getWindow().getDecorView()).contains("Support chat: Rana Haddad"));
    }

    @Test
    public void aProductBannerOpensTheProductsDetails() throws Exception {
        // Branch 102's banner points at a product instead of a category.
        HomeActivity home = storeHome("102");
        tap(home.findViewById(R.id.home_viewpager));
        // A one-slot array lets the lambda keep the started intent, since captured locals must be
        // effectively final. The intent starts asynchronously, hence the wait.
        final Intent[] details = new Intent[1];
        waitFor(() -> (details[0] = shadowOf(home).getNextStartedActivity()) != null);
        Activity product = open(details[0]);
        assertEquals("Mineral Water 6x1.5L", ((TextView) product.findViewById(R.id.tvItemName)).getText().toString());
    }

    @Test
    public void anotherBranchIsPickedAfterConfirmingTheTrolleyEmpties() throws Exception {
        HomeActivity home = storeHome("101");
        ViewOnlineMenuActivityNew menu = openCategory(home, 0);
        // One item in the trolley makes the branch change ask for confirmation first.
        row(menu, "Bananas 1kg").findViewById(R.id.ivAddItem).performClick();
        home.findViewById(R.id.ll_Store).performClick();
        // The branch picker is a popup window whose content is a ListView.
        ListView stores = (ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // Builds each row from the adapter to find the branch by its shown name, without relying
        // on the popup having laid its rows out.
        int achrafieh = -1;
        for (int i = 0; i < stores.getAdapter().getCount(); i++) {
            View item = stores.getAdapter().getView(i, null, stores);
            if ("Achrafieh Grocer".contentEquals(((TextView) item.findViewById(R.id.tvStoreName)).getText())) {
                achrafieh = i;
            }
        }
        stores.performItemClick(null, achrafieh, achrafieh);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.msg_store_change_cart_clear), shadowOf(confirm).getMessage().toString());
        // Confirming empties the trolley, switches the branch and reloads its categories, which
        // are two for the new branch.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView store = home.findViewById(R.id.tvSelectedStoreName);
        waitFor(() -> "Achrafieh Grocer".contentEquals(store.getText())
                && visibleTexts(home.findViewById(R.id.rvNerestRestron)).equals(List.of("Beverages", "Snacks")));
        assertTrue(HomeActivity.getCartItems().isEmpty());
    }

    @Test
    public void swipingTheHomeDownReloadsTheStoreFromTheShop() throws Exception {
        HomeActivity home = storeHome("101");
        synchronized (backend.state()) {
            // Renames the first category in the backend so that a reload can be told apart from
            // the screen's earlier data.
            backend.state().categories.get(0).categoryName = "Fresh Produce";
        }
        // setRefreshing doesn't notify the listener, so the test reads the layout's private
        // mListener by reflection and calls onRefresh as a swipe would.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeLayout);
        ((SwipeRefreshLayout.OnRefreshListener)
                ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        waitFor(() -> visibleTexts(home.findViewById(R.id.rvNerestRestron)).contains("Fresh Produce"));
        assertTrue(visibleTexts(home.getWindow().getDecorView()).contains("Hamra Fresh Market"));
    }
}
