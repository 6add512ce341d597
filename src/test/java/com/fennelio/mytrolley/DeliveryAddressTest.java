/*
 * These Robolectric tests drive the app's delivery-location and saved-address screens against a
 * stub shop backend that is started before each test and stopped after it. Each test clicks views
 * and uses waitFor to poll until asynchronous loads land. It then either opens the intent a screen
 * started, or hands a screen's result intent back with receiveResult. Assertions check both what
 * the screens show and the addresses the backend stores for the customer logged in with
 * "tok-rana-1", so logIn must run before any screen that needs that customer is opened.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.activity.AddAddressActivity;
import com.fennelio.mytrolley.activity.CompletePaymentActivity;
import com.fennelio.mytrolley.activity.DeliveryAddressActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.MainStoreCategoryListActivity;
import com.fennelio.mytrolley.activity.MyAddressActivity;
import com.fennelio.mytrolley.activity.SelectDeliveryAddressActivity;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.getAddress.CustomerAddress;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * The delivery location and the saved addresses: the header's picker, the saved-address popup,
 * and the address list with add, edit, default and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest {

    /**
     * A fresh stub for each test, created in setUp and stopped in tearDown; ranasAddresses reads
     * the stored addresses back from it.
     */
    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
        // Granted on the application shadow before any screen opens, so any check for this
        // permission during a test finds it already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens the first screen at the NEAR coordinates and waits until the store list holds exactly
     * two rows, so header clicks only happen after the store load has finished.
     */
    private Activity firstScreenWithTiles() throws Exception {
        Activity first = openFirstScreen(NEAR_LAT, NEAR_LNG);
        RecyclerView tiles = first.findViewById(R.id.rvStoreList);
        waitFor(() -> tiles.getChildCount() == 2);
        return first;
    }

    /**
     * Reads under the state object's monitor. The tests treat index 0 as the address most recently
     * made current or added, for example "802" after Work is chosen or made the default.
     */
    private List<State.Address> ranasAddresses() {
        synchronized (backend.state()) {
            return backend.state().addressesOf(backend.state().customerByToken("tok-rana-1"));
        }
    }

    @Test
    public void aGuestPicksTheDeliveryPlaceAndTheStoresReloadThere() throws Exception {
        Activity first = firstScreenWithTiles();
        first.findViewById(R.id.txtSelectedAddress).performClick();
        // This pops the picker's for-result record. The next line also drains the plain
        // started-activity entry for the same launch, so that startedScreens(first).get(0) later
        // sees HomeActivity rather than the picker.
        Intent picker = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(AddAddressActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(first).getNextStartedActivity();

        // The location is set before the picker opens, because the picker fills tvAddress on
        // opening; the expected Tripoli text is what it shows for these coordinates.
        setDeviceLocation(TRIPOLI_LAT, TRIPOLI_LNG);
        Activity pick = open(picker);
        TextView address = pick.findViewById(R.id.tvAddress);
        waitFor(() -> address.getText().length() > 0);
        assertEquals("Al Tall, Tripoli 1300, Lebanon", address.getText().toString());
        pick.findViewById(R.id.btnProceed).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());

        // Hands the picker's result back to the first screen. The header then shows the chosen
        // address, HomeActivity is started, and SAVED_LOCATION is written as "lat,lng" joined by a
        // comma.
        shadowOf(first).receiveResult(picker, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("Al Tall, Tripoli 1300, Lebanon", ((TextView) first.findViewById(R.id.txtSelectedAddress)).getText().toString());
        Intent store = startedScreens(first).get(0);
        assertEquals(HomeActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(TRIPOLI_LAT + "," + TRIPOLI_LNG, CommonData.getData("SAVED_LOCATION"));
    }

    @Test
    public void aGuestSearchesAPlaceByNameAndPicksIt() throws Exception {
        Activity first = firstScreenWithTiles();
        first.findViewById(R.id.txtSelectedAddress).performClick();
        Intent picker = shadowOf(first).getNextStartedActivityForResult().intent;
        Activity pick = open(picker);
        TextView address = pick.findViewById(R.id.tvAddress);
        waitFor(() -> address.getText().length() > 0);
        // Tapping the filled address text launches the Places autocomplete screen for a result,
        // rather than editing the text in place.
        address.performClick();
        Intent searchIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(AutocompleteActivity.class.getName(), searchIntent.getComponent().getClassName());

        Activity search = open(searchIntent);
        View screen = search.getWindow().getDecorView();
        ArrayList<View> match = new ArrayList<>();
        ((EditText) screen.findFocus()).setText("hamra");
        // findViewsWithText appends to match on every poll; only emptiness matters, so duplicate
        // finds across polls are harmless.
        waitFor(() -> {
            screen.findViewsWithText(match, "Hamra, Beirut", View.FIND_VIEWS_WITH_TEXT);
            return !match.isEmpty();
        });
        // The flattened texts are the typed query, then one suggestion row whose title and full
        // address are joined by a newline.
        assertEquals(List.of("hamra", "Hamra\nHamra, Beirut 1103, Lebanon"), visibleTexts(screen));
        match.get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        shadowOf(pick).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitFor(() -> address.getText().toString().equals("Hamra, Beirut 1103, Lebanon"));
        pick.findViewById(R.id.btnProceed).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("Hamra, Beirut 1103, Lebanon", result.getStringExtra("street_address"));
        // The chosen place comes back as a Location under SELECTED_ADDRESS, and its latitude is
        // compared within 1e-9.
        assertEquals(33.8959, ((Location) result.getParcelableExtra("SELECTED_ADDRESS")).getLatitude(), 1e-9);
    }

    @Test
    public void aCustomerChoosesASavedAddressFromTheHeader() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity first = firstScreenWithTiles();
        // The popup holds three rows although the customer has two saved addresses. After one is
        // deleted, the backend keeps one address and the popup shows two rows, so one row is
        // always beyond the saved list; position 2 is Work.
        ListView rows = openAddressPopup(first);
        assertEquals(3, rows.getAdapter().getCount());
        TextView work = rows.getAdapter().getView(2, null, rows).findViewById(R.id.tvAddressName);
        assertEquals("Work", work.getText().toString());

        // Choosing Work restarts the category list, and the backend moves 802 to the front.
        // SAVED_LOCATION becomes Work's coordinates, which is polled because it is written after
        // the screen opens.
        work.performClick();
        Intent reloaded = startedScreens(first).get(0);
        assertEquals(MainStoreCategoryListActivity.class.getName(), reloaded.getComponent().getClassName());
        assertEquals("802", ranasAddresses().get(0).addressId);
        Activity there = open(reloaded);
        assertEquals("Work", ((TextView) there.findViewById(R.id.txtSelectedAddress)).getText().toString());
        waitFor(() -> "33.8886,35.5197".equals(CommonData.getData("SAVED_LOCATION")));
    }

    private static ListView openAddressPopup(Activity screen) {
        screen.findViewById(R.id.txtSelectedAddress).performClick();
        // A one-element array lets the lambda store the popup, since a lambda cannot assign a
        // local variable; polling stops at the first non-null popup.
        final PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        return (ListView) popup[0].getContentView();
    }

    @Test
    public void anAddressIsDeletedFromTheHeaderPopupAfterAsking() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity first = firstScreenWithTiles();
        ListView rows = openAddressPopup(first);
        // Deleting from the header asks first, and only the positive "Delete Address" button
        // removes the row. Afterwards only 801 is left in the backend.
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.deleteAddressIv).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(first.getString(R.string.remove_address_confirmation), shadowOf(ask).getMessage().toString());
        assertEquals("Delete Address", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals(1, ranasAddresses().size());
        assertEquals("801", ranasAddresses().get(0).addressId);
    }

    @Test
    public void theOlderAddressListPreselectsTheFirstAndEditsThroughItsCallback() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), DeliveryAddressActivity.class));
        RecyclerView rows = list.findViewById(R.id.rvDeliveryAddress);
        // Waits for both the adapter and its two laid-out rows. The gray_lighter background marks
        // the preselected first row, and white marks the second.
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertEquals(list.getColor(R.color.gray_lighter), ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
        assertEquals(list.getColor(R.color.white), ((ColorDrawable) rows.getChildAt(1).getBackground()).getColor());

        // Editing the second row starts SelectDeliveryAddressActivity carrying that row's
        // CustomerAddress, id 802, as a parcelable extra.
        rows.getChildAt(1).findViewById(R.id.txtEditAddress).performClick();
        Intent edit = startedScreens(list).get(0);
        assertEquals(SelectDeliveryAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("802", ((CustomerAddress) edit.getParcelableExtra("SELECTED_ADDRESS")).getId());
    }

    @Test
    public void aNewAddressFromTheOlderListGoesOnToPayment() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), DeliveryAddressActivity.class));
        list.findViewById(R.id.txtAddNewAddress).performClick();
        // The location is set after the add click but before the add screen opens, because that
        // screen fills etAddress from the device location when it opens.
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        Activity add = open(startedScreens(list).get(0));
        EditText address = add.findViewById(R.id.etAddress);
        waitFor(() -> address.getText().length() > 0);
        ((EditText) add.findViewById(R.id.etLandmark)).setText("Next to the clock tower");
        add.findViewById(R.id.btnSaveProcced).performClick();
        // After saving, the add screen finishes having started exactly one screen, payment, and
        // the backend holds a third address.
        waitFor(add::isFinishing);
        List<Intent> next = startedScreens(add);
        assertEquals(1, next.size());
        assertEquals(CompletePaymentActivity.class.getName(), next.get(0).getComponent().getClassName());
        assertEquals(3, ranasAddresses().size());
    }

    /**
     * Logs in on every call; the add-edit-delete test calls it twice, opening a second list so the
     * newly added address is shown.
     */
    private Activity openMyAddresses() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class));
        RecyclerView rows = list.findViewById(R.id.rvAddress);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        return list;
    }

    @Test
    public void savedAddressesShowTheDefaultFirstAndAnotherCanBecomeIt() throws Exception {
        Activity list = openMyAddresses();
        RecyclerView rows = list.findViewById(R.id.rvAddress);
        // Each row flattens to its name, "Edit", the address in upper case, the address line and
        // the landmark. Home, the default, comes first.
        assertEquals(List.of("Home", "Edit", "BLISS STREET, HAMRA, BEIRUT", "Bliss Street Beirut 1103",
                "Opposite the university gate", "Work", "Edit", "SASSINE SQUARE, ACHRAFIEH, BEIRUT",
                "Sassine Square Beirut 1100", "Third floor"), visibleTexts(rows));

        // Tapping row 1 (Work) asks whether to make it the default. Confirming updates the
        // backend, then finishes the list with RESULT_OK.
        rows.getChildAt(1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.default_address_confermetiona), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(list::isFinishing);
        assertEquals("802", ranasAddresses().get(0).addressId);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void anAddressIsAddedEditedAndDeleted() throws Exception {
        Activity list = openMyAddresses();
        list.findViewById(R.id.txtAddNewAddress).performClick();
        Intent addIntent = startedScreens(list).get(0);
        assertEquals(SelectDeliveryAddressActivity.class.getName(), addIntent.getComponent().getClassName());
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        Activity add = open(addIntent);
        EditText address = add.findViewById(R.id.etAddress);
        waitFor(() -> address.getText().length() > 0);
        // Choosing "other" stores addressType 3 with otherText as the label. The new address
        // becomes index 0 in the backend and the first row, shown as "Office".
        add.findViewById(R.id.rbOther).performClick();
        ((EditText) add.findViewById(R.id.etLandmark)).setText("Next to the clock tower");
        ((EditText) add.findViewById(R.id.otherText)).setText("Office");
        add.findViewById(R.id.btnSaveProcced).performClick();
        waitFor(add::isFinishing);
        State.Address added = ranasAddresses().get(0);
        assertEquals("Downtown, Beirut 2012, Lebanon", added.address);
        assertEquals(3, added.addressType);
        assertEquals("Office", added.otherText);
        assertEquals(NEAR_LAT, added.locationLat, 1e-9);

        Activity shown = openMyAddresses();
        RecyclerView rows = shown.findViewById(R.id.rvAddress);
        assertEquals("Office", visibleTexts(rows).get(0));
        // Row 1 is now Home, since Office sits at row 0. Its edit screen opens with the landmark
        // prefilled, and saving writes the new value to backend index 1.
        rows.getChildAt(1).findViewById(R.id.txtEditAddress).performClick();
        Activity edit = open(startedScreens(shown).get(0));
        EditText landmark = edit.findViewById(R.id.etLandmark);
        assertEquals("Opposite the university gate", landmark.getText().toString());
        landmark.setText("Gate 2");
        edit.findViewById(R.id.btnSaveProcced).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Gate 2", ranasAddresses().get(1).landMark);

        // The rows belong to the second list. Deleting Office here needs no confirmation, unlike
        // the header popup, and leaves two addresses with 801 first.
        rows.getChildAt(0).findViewById(R.id.ivDeleteAddress).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("801", ranasAddresses().get(0).addressId);
        assertEquals(2, ranasAddresses().size());
    }

    @Test
    public void anAddressWithoutItsLandmarkIsNotSaved() throws Exception {
        logIn(backend, "tok-rana-1");
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        // Opened directly with the two boolean extras rather than from a list, with the location
        // already set so etAddress fills in.
        Activity add = open(new Intent(RuntimeEnvironment.getApplication(), SelectDeliveryAddressActivity.class)
                .putExtra("getBack", true).putExtra("backpress", true));
        EditText address = add.findViewById(R.id.etAddress);
        waitFor(() -> address.getText().length() > 0);
        // Saving with an empty landmark sets the error_feild message on etLandmark and sends
        // nothing to the backend, which still holds two addresses.
        add.findViewById(R.id.btnSaveProcced).performClick();
        assertEquals(add.getString(R.string.error_feild), ((EditText) add.findViewById(R.id.etLandmark)).getError().toString());
        assertEquals(2, ranasAddresses().size());
    }
}
