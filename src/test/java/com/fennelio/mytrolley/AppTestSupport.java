package com.fennelio.mytrolley;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import io.paperdb.Paper;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * What the tests and the start program share: the shop stand-in, the base URL settings, the
 * device's location, and waiting for the main looper until a screen shows what is expected.
 */
public final class AppTestSupport {

    /** Central Beirut: the seed has Grocery and Bakery branches within reach. */
    public static final double NEAR_LAT = 33.8938, NEAR_LNG = 35.5018;
    /** Tripoli: one seeded branch within reach. */
    public static final double TRIPOLI_LAT = 34.4367, TRIPOLI_LNG = 35.8497;
    /** Paris: no seeded branch within reach. */
    public static final double FAR_LAT = 48.8566, FAR_LNG = 2.3522;

    private AppTestSupport() {
    }

    /** Starts the shop stand-in on a device whose saved data (Paper's book outlives a test) is wiped. */
    public static ShopBackend startBackend() {
        Paper.clear(RuntimeEnvironment.getApplication());
        ShopBackend backend = ShopBackend.start();
        CommonData.setBaseUrl(backend.baseUrl());
        CommonData.setMapsBaseUrl(backend.baseUrl());
        return backend;
    }

    /** Saves a seeded customer's session as a login does (Util.loginResponseHandler): the token and the user. */
    public static void logIn(ShopBackend backend, String accessToken) {
        State.Customer customer;
        synchronized (backend.state()) {
            customer = backend.state().customerByToken(accessToken);
        }
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(customer).getAsJsonObject();
        json.addProperty("accessToken", accessToken);
        UserDetails user = gson.fromJson(json, UserDetails.class);
        CommonData.saveAccessToken(accessToken);
        CommonData.setUserInfo(user);
    }

    /** Grants the location permission and makes the GPS report the given place. */
    public static void setDeviceLocation(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * The store's home as the store list opens it (MainStoreListActivity.goToStore) after the
     * start has saved the location, in central Beirut.
     */
    public static HomeActivity storeHome(String branchId) throws Exception {
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        CommonData.saveData("SAVED_LOCATION", NEAR_LAT + "," + NEAR_LNG);
        HomeActivity home = (HomeActivity) open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("DELIVERY_TYPE", "Pickup").putExtra("SELECTED_STORE_ID", branchId));
        waitFor(() -> home.findViewById(R.id.rvNerestRestron) != null
                && ((RecyclerView) home.findViewById(R.id.rvNerestRestron)).getChildCount() > 0);
        return home;
    }

    /** The list row (a RecyclerView's child) whose product name is shown as given, once it shows. */
    public static View row(Activity screen, String name) {
        final View[] found = new View[1];
        waitFor(() -> {
            found[0] = findRow(screen.getWindow().getDecorView(), name);
            return found[0] != null;
        });
        return found[0];
    }

    private static View findRow(View view, String name) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tvItemName);
                if (title != null && name.contentEquals(title.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findRow(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The product's details screen, opened with the product as a list row hands it on. */
    public static ProductDetailsActivity productDetails(ShopBackend backend, String productId) throws Exception {
        State.Product p;
        synchronized (backend.state()) {
            p = backend.state().product(productId);
        }
        Gson gson = new Gson();
        Bundle extras = new Bundle();
        extras.putParcelable("ProductDetails", gson.fromJson(gson.toJson(p), ProductDetail.class));
        return (ProductDetailsActivity) open(new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtras(extras));
    }

    /** The dialog on show that holds the view. */
    public static Dialog shownDialog(int viewId) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                found[0] = d.isShowing() && d.findViewById(viewId) != null ? d : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds (a loaded machine is slow). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts other screens and returns their intents, in start order. */
    public static List<Intent> startedScreens(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        List<Intent> started = new ArrayList<>();
        for (Intent intent = next[0]; intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            started.add(0, intent);
        }
        return started;
    }

    /**
     * Creates the manifest's content providers, as the system does when the app's process starts
     * (Robolectric only makes them when first asked): Facebook's initialises its SDK.
     */
    public static void startProviders() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher activity the way the system does, as an installed, signed package. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        startProviders();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup();
    }

    /** Launches the app with the device at the given place and opens the first screen Splash starts. */
    public static Activity openFirstScreen(double lat, double lng) throws ClassNotFoundException {
        setDeviceLocation(lat, lng);
        return open(startedScreens(launch().get()).get(0));
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        startProviders();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
