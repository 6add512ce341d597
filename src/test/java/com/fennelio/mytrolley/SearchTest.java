/*
 * Runs product search under Robolectric against a fresh local backend per test. home opens the
 * first screen at the Tripoli coordinates and waits until shared data records branch 104.
 * searchScreen taps Home's search bar and opens the screen it starts. search types a query, sends
 * the keyboard's search action and returns the result intent. productCount builds a polling
 * condition for waitFor. The tests cover past searches and hints, category results that add to the
 * cart, a guest's device-keyed history, empty and fruitless searches, paging, and barcode scans
 * that are fed back through receiveResult.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.client.android.Intents;

import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.activity.SearchCategoryResultActivity;
import com.fennelio.mytrolley.activity.SearchProductResultActivity;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * Product search from a store's Home: hints and past searches, the results by category, the
 * plain result list, and the barcode scan.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The backend each test talks to; it is started in setUp and stopped in tearDown, and its
     * state is also read and changed directly by the tests.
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

    /** Home of the only branch near Tripoli (104, a pharmacy), once its store is loaded. */
    private Activity home() throws Exception {
        Activity home = openFirstScreen(TRIPOLI_LAT, TRIPOLI_LNG);
        // Home loads its store asynchronously; the branch id appearing in shared data marks that
        // the load has finished.
        waitFor(() -> "104".equals(CommonData.getData("BRANCH_ID")));
        return home;
    }

    /** The search screen that Home's search bar opens. */
    private Activity searchScreen() throws Exception {
        Activity home = home();
        home.findViewById(R.id.search_lay).performClick();
        // The search bar only starts the screen, so the first started intent is opened here.
        return open(startedScreens(home).get(0));
    }

    /** Types the text into the search box and presses the keyboard's search key. */
    private static Intent search(Activity searchScreen, String text) {
        EditText box = searchScreen.findViewById(R.id.etSearch);
        box.setText(text);
        // onEditorAction with IME_ACTION_SEARCH runs the box's editor-action listener as a real
        // press of the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return startedScreens(searchScreen).get(0);
    }

    /** Whether the result screen's list, once its first page is in, holds that many products. */
    private static BooleanSupplier productCount(Activity results, int count) {
        // It is returned as a supplier so that waitFor re-reads the list on every poll; the null
        // checks cover the list or its adapter not existing yet.
        return () -> {
            RecyclerView list = results.findViewById(R.id.rvViewListMenu);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        };
    }

    @Test
    public void pastSearchesShowAndTypingOffersHintsThatOpenTheirCategory() throws Exception {
        // Logged in, the screen lists this customer's past searches, most recent first.
        logIn(backend, "tok-rana-1");
        Activity search = searchScreen();
        ListView list = search.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("cheese", "bananas"), Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1)));

        ((EditText) search.findViewById(R.id.etSearch)).setText("tooth");
        // Typing swaps the past searches for hints; "tooth" matches exactly one product name.
        waitFor(() -> list.getCount() == 1 && "Toothpaste 100ml".equals(list.getItemAtPosition(0)));
        // Picking a hint opens category results, with the hint as the search text and the category
        // and subcategory ids as extras.
        shadowOf(list).performItemClick(0);
        Intent results = startedScreens(search).get(0);
        assertEquals(SearchCategoryResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Toothpaste 100ml", results.getStringExtra("search"));
        assertEquals("206", results.getStringExtra("CATEGORY_ID"));
        assertEquals("309", results.getStringExtra("SUB_CATEGORY_ID"));
    }

    @Test
    public void aHintsCategoryResultsShowItsProductsInTabsAndFillTheCart() throws Exception {
        Activity search = searchScreen();
        ListView hints = search.findViewById(R.id.listview);
        ((EditText) search.findViewById(R.id.etSearch)).setText("paste");
        waitFor(() -> hints.getCount() == 1);
        shadowOf(hints).performItemClick(0);
        Activity results = open(startedScreens(search).get(0));
        TabLayout categories = results.findViewById(R.id.category_tabs);
        // Both the single tab and the product inside the pager must be present before anything is
        // tapped.
        waitFor(() -> categories.getTabCount() == 1 && visibleTexts(results.findViewById(R.id.viewpager)).contains("Toothpaste 100ml"));
        assertEquals("Personal Care", categories.getTabAt(0).getText().toString());
        results.findViewById(R.id.ivAddItem).performClick();
        View cartBar = results.findViewById(R.id.llCart);
        waitFor(() -> cartBar.getVisibility() == View.VISIBLE);
        // The count label joins the item count with the item_in_cart string: one add gives "1 "
        // followed by that string.
        assertEquals("1 " + results.getString(R.string.item_in_cart), ((TextView) results.findViewById(R.id.txt_totalItemCount)).getText().toString());
        // The cart is kept in shared data as a HashMap, and one add gives one entry.
        assertEquals(1, ((HashMap<?, ?>) CommonData.getData("MY_CART")).size());
    }

    @Test
    public void aGuestsSearchesAreKeptForTheDeviceAndOpenAgain() throws Exception {
        // No login here, so the history is keyed by the FCM token, as "device:" plus the token.
        CommonData.updateFCMToken("fcm-guest-1");
        Activity search = searchScreen();
        waitFor(productCount(open(search(search, "Tooth")), 1));
        assertEquals(Arrays.asList("Tooth"), backend.state().searchHistory.get("device:fcm-guest-1"));

        // Reopening the search screen with a copy of its intent shows the saved search; picking it
        // opens the plain product results, not the category results.
        Activity again = open(new Intent(search.getIntent()));
        ListView list = again.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        Intent results = startedScreens(again).get(0);
        assertEquals(SearchProductResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Tooth", results.getStringExtra("search"));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        Activity search = searchScreen();
        ((EditText) search.findViewById(R.id.etSearch)).setText("   ");
        // A whitespace-only query counts as empty: the search icon sets a required-field error and
        // starts nothing.
        search.findViewById(R.id.ivSearch).performClick();
        assertEquals(search.getString(R.string.required_field), ((EditText) search.findViewById(R.id.etSearch)).getError().toString());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void theSearchListsTheBranchsProductsPageByPage() throws Exception {
        // The products are added while holding the state object's monitor, so any code that also
        // synchronizes on it sees the list either before or after all 25 additions.
        synchronized (backend.state()) {
            State.Product toothpaste = backend.state().products.get(9);
            for (int i = 1; i <= 25; i++) {
                // The Gson round trip copies the product at index 9 field by field; only the id,
                // from 901 to 925, and the name are then changed.
                State.Product brush = new Gson().fromJson(new Gson().toJson(toothpaste), State.Product.class);
                brush.productId = String.valueOf(900 + i);
                brush.name = "Toothbrush " + i;
                backend.state().products.add(brush);
            }
        }
        logIn(backend, "tok-rana-1");
        Activity results = open(search(searchScreen(), "toothbrush"));
        assertEquals("Search Result for 'toothbrush'", ((TextView) results.findViewById(R.id.txtTitles)).getText().toString());
        // The first page holds 20 of the 25 matches; scrolling far past the end loads the
        // remaining 5.
        waitFor(productCount(results, 20));
        RecyclerView list = results.findViewById(R.id.rvViewListMenu);
        assertTrue(visibleTexts(list).contains("Toothbrush 1"));
        list.scrollBy(0, 100000);
        waitFor(productCount(results, 25));
        // The new search is put in front of the customer's two earlier ones under the key
        // "customer:701".
        assertEquals(Arrays.asList("toothbrush", "cheese", "bananas"), backend.state().searchHistory.get("customer:701"));
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        Activity results = open(search(searchScreen(), "caviar"));
        TextView error = results.findViewById(R.id.tvError);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // A query with no matches leaves the list empty and shows the nothing_found text instead.
        assertEquals(results.getString(R.string.nothing_found), error.getText().toString());
    }

    /** Hands Home the scanner's result the way zxing-android-embedded returns it. */
    private static void scanned(Activity home, int resultCode, Intent data) {
        // The scan icon starts the zxing scan intent; its action is checked before the result is
        // fed back.
        home.findViewById(R.id.ivScanBarcode).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(Intents.Scan.ACTION, scan.getAction());
        // receiveResult delivers the result to Home, as the return from the scanner would.
        shadowOf(home).receiveResult(scan, resultCode, data);
    }

    @Test
    public void aScannedBarcodeOpensItsProduct() throws Exception {
        Activity home = home();
        // A known barcode opens product details with the matching product passed as a parcelable.
        scanned(home, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "PHA-510").putExtra(Intents.Scan.RESULT_FORMAT, "CODE_128"));
        Intent details = startedScreens(home).get(0);
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Toothpaste 100ml", details.<ProductDetail>getParcelableExtra("ProductDetails").getName());
    }

    @Test
    public void aScanThatFindsNothingOrIsBackedOutOfSaysSo() throws Exception {
        Activity home = home();
        // An unknown code finds no product, and an alert dialog says so once the lookup answers.
        scanned(home, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "XYZ-000"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No product has this barcode", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A cancelled scan with no data only shows a toast and starts no screen.
        scanned(home, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
