/*
 * Exercises grocery lists against a stub backend started for each test, with every test entering
 * My List from the first screen's menu at the near location. Helpers find the outer list, wait for
 * a given number of list rows, expand a row to show its products, and look up a stored list by
 * name in the backend state while holding its monitor. Tapping a row can rebind it, so the tests
 * re-read rows by index after a change. They check both the screen and the backend's stored lists.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.activity.LoginActivity;
import com.fennelio.mytrolley.activity.MyCartActivity;
import com.fennelio.mytrolley.activity.MyListActivity;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.util.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * Grocery lists, reached from the first screen's My List menu: see them, create, rename and delete
 * one, add a product to a list and remove it, and put a list's product into the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListTest {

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

    private Activity openMyListFromTheMenu() throws Exception {
        // The menu tap starts MyListActivity as the first started Intent, which is opened and
        // returned.
        Activity first = openFirstScreen(NEAR_LAT, NEAR_LNG);
        first.findViewById(R.id.rl_myListMenu).performClick();
        Intent started = startedScreens(first).get(0);
        assertEquals(MyListActivity.class.getName(), started.getComponent().getClassName());
        return open(started);
    }

    private static RecyclerView lists(Activity screen) {
        // The outer list of lists. Each of its rows holds an inner list under the same id, which
        // is why product lookups go through a row first.
        return screen.findViewById(R.id.rvBookingList);
    }

    /** Waits until the screen shows the given number of lists and returns the row at index. */
    private static View listRow(Activity screen, int count, int index) {
        RecyclerView rv = lists(screen);
        // Counting both adapter items and laid-out children ensures the row at index exists as a
        // view, not just as data.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv.getChildAt(index);
    }

    /** Opens the list at index (its row is rebound) and waits for its products. */
    private static RecyclerView expand(Activity screen, int index, int products) {
        // Tapping the count area shows the inner list. The row is looked up again inside the wait
        // and on return, since the view first found may be replaced.
        lists(screen).getChildAt(index).findViewById(R.id.itemCount_lay).performClick();
        waitFor(() -> {
            RecyclerView inner = lists(screen).getChildAt(index).findViewById(R.id.rvBookingList);
            return inner.getVisibility() == View.VISIBLE && inner.getChildCount() == products;
        });
        return lists(screen).getChildAt(index).findViewById(R.id.rvBookingList);
    }

    /**
     * Matches names exactly over the backend's lists and returns null when none matches, which the
     * delete check relies on.
     */
    private State.GroceryList stored(String name) {
        synchronized (backend.state()) {
            for (State.GroceryList list : backend.state().groceryLists) {
                if (list.listName.equals(name)) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Taps a dialog's view by id.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void myListsShowEachListWithItsProducts() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity screen = openMyListFromTheMenu();
        // The first row's first two visible texts are the list name and its product count.
        assertEquals(Arrays.asList("Weekly", "2"), visibleTexts(listRow(screen, 2, 0)).subList(0, 2));

        RecyclerView products = expand(screen, 0, 2);
        List<String> banana = visibleTexts(products.getChildAt(0));
        assertEquals("Bananas 1kg", banana.get(0));
        // The price is compared through the app's formatter for 1800, so it matches however the
        // app formats currency.
        assertTrue(banana.toString(), banana.contains(CommonUtil.getFormattedPrice(screen, 1800f)));
        assertEquals("Full Cream Milk 1L", visibleTexts(products.getChildAt(1)).get(0));
    }

    @Test
    public void loggedOutMyListAsksForLogin() throws Exception {
        // There is no logIn here, so the screen shows the logged-out panel and hides the main
        // layout.
        Activity screen = openMyListFromTheMenu();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNoLogin).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rlMainLayout).getVisibility());
        screen.findViewById(R.id.btnLoginSignUp).performClick();
        // The login is started for a result, with request code 201 and RETURN_BACK set to true.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(201, login.requestCode);
        assertTrue(login.intent.getBooleanExtra("RETURN_BACK", false));
    }

    @Test
    public void createRenameAndDeleteAList() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity screen = openMyListFromTheMenu();
        listRow(screen, 2, 0);

        screen.findViewById(R.id.tvAddNewList).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // An empty name sets an error on the field and keeps the dialog open.
        click(add, R.id.btnOk);
        assertEquals("Please enter list name", ((EditText) add.findViewById(R.id.etListName)).getError().toString());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.etListName)).setText("  Picnic ");
        // The name "  Picnic " is saved trimmed as Picnic and added as the third row (index 2)
        // with no products.
        click(add, R.id.btnOk);
        View picnic = listRow(screen, 3, 2);
        assertEquals("Picnic", visibleTexts(picnic).get(0));
        assertEquals(0, stored("Picnic").productIds.size());

        // The edit dialog opens prefilled with the current name.
        picnic.findViewById(R.id.rrEditListLay).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.etListName);
        assertEquals("Picnic", name.getText().toString());
        name.setText("Beach");
        click(rename, R.id.btnOk);
        // The rename counts as done once the backend has a list called Beach and the third row
        // shows that name.
        waitFor(() -> stored("Beach") != null && "Beach".equals(((TextView) lists(screen).getChildAt(2).findViewById(R.id.tvListName)).getText().toString()));

        lists(screen).getChildAt(2).findViewById(R.id.rrDeleteListLay).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete brings the screen back to two rows, and the backend no longer has
        // the list.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        listRow(screen, 2, 0);
        assertEquals(null, stored("Beach"));
    }

    @Test
    public void addAProductToAnotherListFromItsDetailsThenRemoveIt() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity screen = openMyListFromTheMenu();
        listRow(screen, 2, 1);
        // The second list, Party, is expanded to its single product, whose details icon starts
        // ProductDetailsActivity.
        RecyclerView party = expand(screen, 1, 1);
        party.getChildAt(0).findViewById(R.id.ivItemDetails).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());

        Activity product = open(details);
        product.findViewById(R.id.ivItemAddToList).performClick();
        // A one-element array lets the lambda hand the found list back. All shown dialogs are
        // scanned because the add-to-list sheet need not be the latest one.
        RecyclerView[] sheet = new RecyclerView[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only a showing dialog's list counts, and it must hold both of the customer's
                // lists.
                sheet[0] = d.isShowing() ? d.findViewById(R.id.recyclerView) : null;
                if (sheet[0] != null && sheet[0].getChildCount() == 2) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("Weekly", visibleTexts(sheet[0].getChildAt(0)).get(0));
        // Tapping Weekly in the sheet adds product 508 to that list in the backend.
        sheet[0].getChildAt(0).performClick();
        waitFor(() -> stored("Weekly").productIds.contains("508"));

        RecyclerView partyAgain = lists(screen).getChildAt(1).findViewById(R.id.rvBookingList);
        // The remove icon on the Party row takes 508 out of Party; the wait also needs the inner
        // list to be empty on screen.
        partyAgain.getChildAt(0).findViewById(R.id.ivItemRemoveFromList).performClick();
        waitFor(() -> !stored("Party").productIds.contains("508") && partyAgain.getChildCount() == 0);
    }

    @Test
    public void aListProductGoesIntoTheCartAndTheCartBarOpensTheTrolley() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity screen = openMyListFromTheMenu();
        listRow(screen, 2, 0);
        RecyclerView weekly = expand(screen, 0, 2);
        View banana = weekly.getChildAt(0);
        // The cart bar is hidden while the cart is empty.
        assertEquals(View.GONE, screen.findViewById(R.id.llCart).getVisibility());

        // Adding to the cart shows the cart bar and rebinds the row, so the banana row is found
        // again before the plus tap.
        banana.findViewById(R.id.tvAddList).performClick();
        waitFor(() -> screen.findViewById(R.id.llCart).getVisibility() == View.VISIBLE);
        banana = ((RecyclerView) lists(screen).getChildAt(0).findViewById(R.id.rvBookingList)).getChildAt(0);
        banana.findViewById(R.id.ivAddItem).performClick();
        waitFor(() -> "2".equals(((TextView) ((RecyclerView) lists(screen).getChildAt(0).findViewById(R.id.rvBookingList))
                .getChildAt(0).findViewById(R.id.tvItemCount)).getText().toString()));
        // Worked example: two units of one product read as "1 items", so the bar counts distinct
        // products, not units.
        assertEquals("1 items in trolley", ((TextView) screen.findViewById(R.id.txt_totalItemCount)).getText().toString());

        // Tapping the cart bar starts MyCartActivity.
        screen.findViewById(R.id.llCart).performClick();
        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), cart.getComponent().getClassName());
    }
}
