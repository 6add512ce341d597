/*
 * Robolectric tests of the app's start, each run against a ShopBackend that setUp starts and
 * tearDown stops. Most tests go through startAt, which opens the first screen for a coordinate
 * through the shared support helpers and requires it to be MainStoreCategoryListActivity. The
 * others set the device location, launch, and inspect the screens the launch starts. State is
 * arranged before a screen opens, either as a trolley saved in CommonData or by editing the
 * backend's state under its lock. The tests then wait on view conditions, because the views fill
 * in after the screen opens.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.MainActivity;
import com.fennelio.mytrolley.activity.MainStoreCategoryListActivity;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * The start: the launcher, a location, the stores near it, and the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Started afresh for each test; the unreachable-server test stops it early and sets it to
     * null.
     */
    private ShopBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        // The null check lets tearDown skip a backend that a test has already stopped and cleared.
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Fails the test at once if the start leads anywhere but the category list, so every caller
     * can read that screen's views.
     */
    private Activity startAt(double lat, double lng) throws Exception {
        Activity first = openFirstScreen(lat, lng);
        assertTrue(first instanceof MainStoreCategoryListActivity);
        return first;
    }

    @Test
    public void launcherLeadsToTheCategoriesNearTheDevice() throws Exception {
        // A trolley with a single entry, under key "501", is saved before the screen opens; the
        // badge asserted below is expected to read "1" for it.
        HashMap<String, Item> cart = new HashMap<>();
        Item item = new Item();
        item.setPrice("2500");
        item.setAddonItems(new ArrayList<>());
        cart.put("501", item);
        CommonData.saveData("MY_CART", cart);

        Activity screen = startAt(NEAR_LAT, NEAR_LNG);
        RecyclerView list = screen.findViewById(R.id.rvStoreList);
        TextView address = screen.findViewById(R.id.txtSelectedAddress);
        // Waiting on the laid-out child count as well as the adapter count means both rows exist
        // as views before their texts are read. The address check makes the wait also cover the
        // reverse lookup of the location.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2
                && address.getText().length() > 0);
        List<String> texts = visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("Grocery") && texts.contains("Bakery"));
        assertEquals("Downtown, Beirut 2012, Lebanon", address.getText().toString());
        TextView badge = screen.findViewById(R.id.tv_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // The location is stored as the two doubles joined by a comma, built here by the same
        // string concatenation.
        assertEquals(NEAR_LAT + "," + NEAR_LNG, CommonData.getData("SAVED_LOCATION"));
    }

    @Test
    public void aForcedUpdateIsAskedOnlyForAnotherVersion() throws Exception {
        // The ANDROID entry is edited in place under the state's monitor. That keeps the write
        // ordered with the backend's handling of the app's requests.
        State.AppVersion android = backend.state().appVersions.get("ANDROID");
        synchronized (backend.state()) {
            android.forcePush = 1;
        }
        Activity current = startAt(NEAR_LAT, NEAR_LNG);
        RecyclerView list = current.findViewById(R.id.rvStoreList);
        waitFor(() -> list.getAdapter() != null);
        // With forcePush set but the version left as it was, no dialog is expected. So the flag
        // alone does not force an update.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        synchronized (backend.state()) {
            android.appVersion = "1.2.0";
        }
        // Copying the first screen's intent restarts the same screen with the same extras, now
        // against version "1.2.0".
        Activity outdated = open(new Intent(current.getIntent()));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(outdated.getString(R.string.dialog_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tutorialOpensOnTheFirstRunOnly() throws Exception {
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        // A first launch starts two screens, the second of them MainActivity.
        List<Intent> started = startedScreens(launch().get());
        assertEquals(2, started.size());
        assertEquals(MainActivity.class.getName(), started.get(1).getComponent().getClassName());

        // A second launch in the same test starts only one screen, so whatever the first launch
        // recorded stops MainActivity from opening again.
        assertEquals(1, startedScreens(launch().get()).size());
    }

    @Test
    public void aSingleBranchInReachOpensItsHomeScreen() throws Exception {
        // At this coordinate a single branch is in reach, so the first screen started is
        // HomeActivity rather than the category list.
        setDeviceLocation(TRIPOLI_LAT, TRIPOLI_LNG);
        Intent first = startedScreens(launch().get()).get(0);
        assertEquals(HomeActivity.class.getName(), first.getComponent().getClassName());
    }

    @Test
    public void noStoreInRangeShowsTheServersMessage() throws Exception {
        // No store serves the far coordinate; the text asserted is the one the backend sends,
        // shown as is.
        Activity screen = startAt(FAR_LAT, FAR_LNG);
        TextView error = screen.findViewById(R.id.tvError);
        waitFor(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        assertEquals("Sorry, there is no store in your area yet.", error.getText().toString());
    }

    @Test
    public void unreachableServerShowsTheErrorOnTheFirstScreen() throws Exception {
        // With the backend stopped before the start, the request fails. The expected text is the
        // app's own error_internet_not_connected resource, not a server message.
        backend.stop();
        backend = null;
        Activity screen = startAt(NEAR_LAT, NEAR_LNG);
        TextView error = screen.findViewById(R.id.tvError);
        waitFor(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        assertEquals(screen.getString(R.string.error_internet_not_connected), error.getText().toString());
    }
}
