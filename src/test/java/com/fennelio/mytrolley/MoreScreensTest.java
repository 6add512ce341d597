/*
 * Drives the app's secondary screens under Robolectric against a stub shop backend, which setUp
 * starts before each test and tearDown stops after it. Most tests open a screen from an Intent
 * that an earlier screen started, tap its views, then check the screen, the started Intents, the
 * shown dialogs or notifications, and the backend's State. AppTestSupport helpers launch the app,
 * set the device location, log in with a token and open started screens. The logged-in tests share
 * openProfile, which reaches the profile menu once its wallet text has loaded. Every read of
 * backend.state() here holds that object's monitor.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennelio.mytrolley.activity.BookingViewDetailsActivity;
import com.fennelio.mytrolley.activity.ContactUsActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.MainActivity;
import com.fennelio.mytrolley.activity.MainStoreCategoryListActivity;
import com.fennelio.mytrolley.activity.SplashActivity;
import com.fennelio.mytrolley.activity.WalletActivity;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * The screens around the shop: the tutorial, the wallet, settings, refer a friend, info and
 * contact us, points and gifts, push notifications and a lost connection.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * The stub backend the app talks to during one test; a new one is started before each test and
     * stopped after it.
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

    @Test
    public void theFirstRunTutorialShowsTheServersPagesThenGetStartedCloses() throws Exception {
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        // launch() runs the app's entry screen and the Intents it started are read in order. With
        // a location set, the second is the tutorial, while the first is the store list, as the
        // connection test below relies on.
        List<Intent> started = startedScreens(launch().get());
        assertEquals(MainActivity.class.getName(), started.get(1).getComponent().getClassName());
        Activity tutorial = open(started.get(1));
        ViewPager pager = tutorial.findViewById(R.id.viewPager);
        // The pager fills only after its data arrives, so the test waits for both an adapter and a
        // laid-out first page before reading titles.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // Three pages come back, and the first page's title is the text the stub serves for it.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Pick a store near you", ((TextView) pager.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

        // Get Started is expected to close the tutorial, which shows as the activity finishing.
        tutorial.findViewById(R.id.btnGetStarded).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void withoutAConnectionTheRetryDialogStaysUntilTheConnectionIsBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same online network info can be put back later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        setDeviceLocation(NEAR_LAT, NEAR_LNG);
        Intent first = startedScreens(launch().get()).get(0);
        // The network is dropped after launch but before the first screen is created, so only that
        // screen's own connection check sees it offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity screen = open(first);
        // The retry dialog is the latest shown dialog; it is an AlertDialog whose message is the
        // no-internet string.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());

        // A retry while still offline leaves the dialog up.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());

        // With the saved network info restored, the next retry dismisses the dialog and the store
        // list loads its two stores for the near location.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        RecyclerView stores = screen.findViewById(R.id.rvStoreList);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getItemCount() == 2);
    }

    @Test
    public void withoutAPlaceTheFirstScreenWaitsForAFixThenOffersTheRetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This test sets no device location and also turns the network off.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), MainStoreCategoryListActivity.class));
        // Advances the main looper's clock by one second, so tasks the screen posted with a delay
        // get to run before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog may only appear after further work, so the test polls until the latest dialog
        // is a showing AlertDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.no_internet), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void aPushWithABookingIdShowsANotificationWhoseTapOpensThatOrder() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // onNewToken stores the token, which is read back through CommonData.
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", CommonData.getFCMToken());

        // A data message that carries booking_id and message; the notification's text is the
        // message value.
        service.onMessageReceived(new RemoteMessage.Builder("shop@fcm")
                .addData("booking_id", "9003").addData("message", "Your order is being picked").build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your order is being picked", shadowOf(shown.get(0)).getContentText().toString());
        // The notification's content intent holds the Intent a tap would send. It targets the
        // booking details screen and carries the booking_id value under the bookingId extra, 9003
        // here.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(BookingViewDetailsActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("9003", tap.getStringExtra("bookingId"));
    }

    /** The first screen's profile menu, logged in as Rana, once the profile has loaded. */
    private Activity openProfile() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity first = openFirstScreen(NEAR_LAT, NEAR_LNG);
        // The profile menu on the first screen starts the profile as that screen's first started
        // Intent.
        first.findViewById(R.id.rl_myProfileMenu).performClick();
        Activity profile = open(startedScreens(first).get(0));
        TextView wallet = profile.findViewById(R.id.txtWallet);
        // A non-empty wallet text marks the profile's data as loaded; the balance and settings
        // checks in later tests rely on that.
        waitFor(() -> wallet != null && wallet.getText().length() > 0);
        return profile;
    }

    @Test
    public void theProfilesWalletOpensTheWalletWithTheSavedBalance() throws Exception {
        Activity profile = openProfile();
        // The expected text comes from the app's own price formatter for 12500, so the check
        // follows its currency and locale format rather than a fixed string.
        String balance = CommonUtil.getFormattedPrice(profile, 12500f);
        assertEquals(balance, ((TextView) profile.findViewById(R.id.txtWallet)).getText().toString());

        // Tapping the wallet text starts WalletActivity, which shows the same formatted balance in
        // its credits view.
        profile.findViewById(R.id.txtWallet).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), started.getComponent().getClassName());
        Activity wallet = open(started);
        assertEquals(balance, ((TextView) wallet.findViewById(R.id.tvCredits)).getText().toString());
    }

    /** The login button under the profile's container: the shown fragment hides it, and a tap there stays off the login. */
    private static void assertLoginButtonCovered(Activity profile) {
        View login = profile.findViewById(R.id.btnLoginSignUp);
        // The container's first child is the root of the shown fragment; an opaque ColorDrawable
        // (alpha 255) means nothing behind it shows through.
        Drawable cover = ((ViewGroup) profile.findViewById(R.id.container_lay)).getChildAt(0).getBackground();
        assertTrue(cover instanceof ColorDrawable && ((ColorDrawable) cover).getAlpha() == 255);
        // The login button's centre in window coordinates. For example, a button at (40, 300)
        // sized 200 by 48 gives (140, 324).
        int[] at = new int[2];
        login.getLocationInWindow(at);
        float x = at[0] + login.getWidth() / 2f, y = at[1] + login.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up events go through the decor view, so the touch reaches whichever
            // view is on top at that point, as a finger would, rather than the button itself.
            profile.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // Runs any click the touch posted before checking for a started screen.
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing Intent into "null", so the check passes both when nothing
        // started and when a screen other than login started.
        assertFalse(String.valueOf(shadowOf(profile).getNextStartedActivity()).contains("LoginActivity"));
        assertFalse(profile.isFinishing());
    }

    @Test
    public void settingsFromTheProfileSwitchNotificationsAndTheLanguage() throws Exception {
        Activity profile = openProfile();
        // Settings open as a fragment inside the profile, so its views are waited for by id.
        profile.findViewById(R.id.setting_lay).performClick();
        ToggleButton notifications = waitForView(profile, R.id.tbNotification);
        TextView wallet = profile.findViewById(R.id.tvWalletAmount);
        // The toggle starts checked, and the wallet amount fills in once the settings have loaded.
        waitFor(() -> notifications.isChecked() && wallet.getText().length() > 0);
        assertEquals(CommonUtil.getFormattedPrice(profile, 12500f), wallet.getText().toString());

        assertLoginButtonCovered(profile);

        // Switching notifications off reaches the backend, where the customer record's
        // notificationOn turns false.
        notifications.performClick();
        waitFor(() -> !rana().notificationOn);

        // The language switch can leave a different default Locale, so the original is restored in
        // finally to keep later tests in the same JVM unaffected.
        Locale before = Locale.getDefault();
        try {
            profile.findViewById(R.id.languageParent).performClick();
            Dialog languages = ShadowDialog.getLatestDialog();
            // Picking Arabic and confirming restarts the app at SplashActivity with
            // FLAG_ACTIVITY_CLEAR_TASK, and CommonUtil then reports "ar" as the current language.
            languages.findViewById(R.id.arabicLangParent).performClick();
            languages.findViewById(R.id.btnSelectLanguage).performClick();
            Intent restart = shadowOf(profile).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertEquals("ar", CommonUtil.getCurrentLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void contactUsFromTheProfilesInfoChecksTheFormAndTheShopKeepsTheMessage() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.info_lay).performClick();
        waitForView(profile, R.id.contactUsParent);
        assertLoginButtonCovered(profile);
        // Contact Us is reached through the info fragment and starts ContactUsActivity, whose
        // subject spinner has four entries.
        profile.findViewById(R.id.contactUsParent).performClick();
        Intent started = startedScreens(profile).get(0);
        assertEquals(ContactUsActivity.class.getName(), started.getComponent().getClassName());
        Activity contact = open(started);
        Spinner subjects = contact.findViewById(R.id.spSubject);
        assertEquals(4, subjects.getAdapter().getCount());

        EditText name = contact.findViewById(R.id.etName), email = contact.findViewById(R.id.etEmail),
                message = contact.findViewById(R.id.etQuery);
        // Submitting an empty form flags the name first. Each later submit shows the next failing
        // check in order: a malformed email, then the empty message.
        contact.findViewById(R.id.btnSubmit).performClick();
        assertEquals(contact.getString(R.string.required_field), name.getError().toString());
        name.setText("Rana");
        email.setText("rana@");
        contact.findViewById(R.id.btnSubmit).performClick();
        assertEquals(contact.getString(R.string.error_invalid_emails), email.getError().toString());
        email.setText("rana.haddad@example.com");
        contact.findViewById(R.id.btnSubmit).performClick();
        assertEquals(contact.getString(R.string.required_field), message.getError().toString());

        // The looper is idled so the spinner's new selection has been handled before the form is
        // submitted.
        subjects.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        message.setText("My refund has not arrived");
        contact.findViewById(R.id.btnSubmit).performClick();
        // A successful submit finishes the screen. The backend then holds the message with the
        // subject at index 2 and the logged-in customer's id, 701.
        waitFor(contact::isFinishing);
        synchronized (backend.state()) {
            State.ContactMessage sent = backend.state().contactMessages.get(0);
            assertEquals("Payment and refunds", sent.subject);
            assertEquals("My refund has not arrived", sent.message);
            assertEquals("701", sent.customerId);
        }
    }

    @Test
    public void referAFriendShowsTheCodeCopiesItAndSharesTheInvite() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.refer_lay).performClick();
        // The refer screen is the profile's next started activity, and its code view shows the
        // customer's referral code.
        Activity refer = open(shadowOf(profile).getNextStartedActivity());
        TextView code = waitForView(refer, R.id.txtCoopone);
        assertEquals("RANA701", code.getText().toString());

        // Tapping the code puts it on the clipboard as the first item of the primary clip.
        refer.findViewById(R.id.codeParent).performClick();
        ClipboardManager clipboard = (ClipboardManager) refer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("RANA701", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share now starts a chooser that wraps a send Intent; the text inside EXTRA_INTENT
        // includes the referral code.
        refer.findViewById(R.id.btnShareNow).performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("Check out MyTrolley: http://invite.example/app Signup with referral code RANA701 and receive LBP 20 credits on your first order.", text);
    }

    @Test
    public void pointsShowTheBalanceAndGiftsGoIntoTheCartUpToIt() throws Exception {
        logIn(backend, "tok-rana-1");
        // The points screen is reached from a store's home, here branch 101.
        HomeActivity home = storeHome("101");
        home.findViewById(R.id.rl_myPointsMenu).performClick();
        Activity points = open(startedScreens(home).get(0));
        TextView balance = points.findViewById(R.id.tvLoyaltiPoints);
        // Worked example: the balance stays at 140 while the remaining points fall by 50 for each
        // gift of this milk, from 140 to 90 to 40.
        row(points, "Full Cream Milk 1L").findViewById(R.id.ivAddItem).performClick();
        assertEquals("140", balance.getText().toString());
        waitFor(() -> "90".contentEquals(((TextView) points.findViewById(R.id.tvRemainingPoints)).getText()));
        row(points, "Full Cream Milk 1L").findViewById(R.id.ivAddItem).performClick();
        waitFor(() -> "40".contentEquals(((TextView) points.findViewById(R.id.tvRemainingPoints)).getText()));
        // Once gifts are in the cart, the cart bar is shown.
        assertEquals(View.VISIBLE, points.findViewById(R.id.llCart).getVisibility());

        // A third gift would need 50 points with only 40 left, so the screen refuses it with a
        // dialog and the remaining count stays at 40.
        row(points, "Full Cream Milk 1L").findViewById(R.id.ivAddItem).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You can not add Gifts more than your Loyalty Points.", shadowOf(refused).getMessage().toString());
        assertEquals("40", ((TextView) points.findViewById(R.id.tvRemainingPoints)).getText().toString());
    }

    /**
     * Looks up the backend's customer record for the test token.
     */
    private State.Customer rana() {
        synchronized (backend.state()) {
            return backend.state().customerByToken("tok-rana-1");
        }
    }

    /** Waits until a view with the id is on the screen, as a fragment's views come after its commit. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V waitForView(Activity screen, int id) {
        // Polls until the id resolves. The cast to V is unchecked, so a caller that expects the
        // wrong view type fails where it assigns the result.
        waitFor(() -> screen.findViewById(id) != null);
        return (V) screen.findViewById(id);
    }
}
