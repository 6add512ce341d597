/*
 * Drives the account screens under Robolectric against a ShopBackend that is started before each
 * test and stopped after it. Each test opens screens, types into fields and clicks buttons, then
 * checks error texts, dialogs, toasts, started intents, the session saved in CommonData and the
 * customer records in the backend state. The private helpers chain the screens: openProfile goes
 * from the first screen through the profile menu, openLoginFromProfile goes on to the login screen
 * with RETURN_BACK set, and startedScreen drains the recorded starts until one of the wanted class
 * appears. Backend state is read and changed while holding the state object's lock.
 */
package com.fennelio.mytrolley;

import static com.fennelio.mytrolley.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelio.mytrolley.activity.ChangePasswordActivity;
import com.fennelio.mytrolley.activity.EditProfileActivity;
import com.fennelio.mytrolley.activity.ForgotPasswordActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.LoginActivity;
import com.fennelio.mytrolley.activity.MainStoreCategoryListActivity;
import com.fennelio.mytrolley.activity.MyProfileActivity;
import com.fennelio.mytrolley.activity.OtpVarificationActivity;
import com.fennelio.mytrolley.activity.SignupViaEmailActivity;
import com.fennelio.mytrolley.database.CommonData;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.hbb20.CountryCodePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.HashSet;
import java.util.List;

import shopstub.ShopBackend;
import shopstub.State;

/**
 * The account: log in, sign up, phone verification, forgotten password, social log in, log out and
 * session expiry, the profile, its editing and the password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ShopBackend backend;

    /**
     * Runs before every test, so each test starts with a new backend from startBackend and a
     * device token already saved.
     */
    @Before
    public void setUp() {
        backend = startBackend();
        CommonData.updateFCMToken("fcm-device-1"); // as Firebase gives it on the first start
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test failed, so a failing test does not leave its backend
        // running.
        backend.stop();
    }

    /**
     * Searches the backend's customer list by id while holding the state lock. It returns null
     * when no customer has the id, so a test that reads a field of an account the backend never
     * created fails with a NullPointerException rather than an assertion.
     */
    private State.Customer customer(String id) {
        synchronized (backend.state()) {
            for (State.Customer c : backend.state().customers) {
                if (c.customerId.equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The first screen → the profile menu → the profile screen. */
    private Activity openProfile() throws Exception {
        Activity first = openFirstScreen(NEAR_LAT, NEAR_LNG);
        first.findViewById(R.id.rl_myProfileMenu).performClick();
        // The profile screen must be the first start recorded for the first screen; the class
        // check fails the test if another screen was started first.
        Intent profile = startedScreens(first).get(0);
        assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
        return open(profile);
    }

    /** The login screen as the logged-out profile's button opens it (RETURN_BACK, request 201). */
    private Activity openLoginFromProfile() throws Exception {
        Activity profile = openProfile();
        profile.findViewById(R.id.btnLoginSignUp).performClick();
        Intent login = startedScreens(profile).get(0);
        // The login screen's ending depends on this flag: with it, a successful login finishes
        // with RESULT_OK; without it, as aRefusedTokenRestartsAtLogin shows, it moves on to the
        // category list.
        assertTrue(login.getBooleanExtra("RETURN_BACK", false));
        return open(login);
    }

    /**
     * Sets the whole text in one step instead of typing key by key; the screens read the field
     * when the button is clicked.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field shows no error; tests compare it with the screen's own string
     * resources, so they follow the app's wording.
     */
    private static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    private static String dialogMessage() {
        // This waits only until some alert dialog exists, not for a new one. Once a dialog has
        // been shown, a later call returns the latest dialog's message at once, which is why some
        // tests wrap the call in waitFor with the text they expect.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void confirmDialog() {
        // Does not wait, so it must follow a call that has already seen the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The last screen the activity started, which must be of the expected class. */
    /** Waits until a screen of the class is started (Robolectric records the starts of every screen, not only this one's). */
    private static Intent startedScreen(Activity activity, Class<?> expected) {
        // A one-element array lets the lambda hand the match back, because a lambda cannot assign
        // a local variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Every recorded start is drained; a later match overwrites an earlier one, so the
            // last started screen of the class wins, and the consumed starts cannot be read again
            // by later calls.
            for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
                // Starts with no component, such as implicit intents, are skipped.
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void emailLoginReturnsToTheScreenThatAsked() throws Exception {
        Activity login = openLoginFromProfile();
        // The mixed-case e-mail still matches the account, whose e-mail appears in lower case
        // elsewhere in these tests.
        type(login, R.id.et_PhoneNumber, "Rana.Haddad@example.com");
        type(login, R.id.etPassworLogin, "secret123");
        login.findViewById(R.id.btnSignIn1).performClick();
        // The screen finishes only after the server has answered, so the test waits instead of
        // checking at once.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The saved token must be one the backend lists for customer 701, while tok-rana-1, the
        // token that logIn sets in other tests, is absent; this shows the login made its own
        // session.
        assertTrue(customer("701").accessTokens.contains(CommonData.getAccessToken()));
        assertFalse(customer("701").accessTokens.contains("tok-rana-1"));
        assertEquals("Rana", CommonData.getUserInfo().getFirstName());
    }

    @Test
    public void loginChecksEachFieldThenTheServer() throws Exception {
        Activity login = openLoginFromProfile();
        // Each click reports only the first failing check: empty identifier, then an identifier
        // too short ("7123" fails, "71234567" passes), then empty password, then a password under
        // six characters ("secre" has five). Only "secret124" passes them all and reaches the
        // server, which refuses it.
        login.findViewById(R.id.btnSignIn1).performClick();
        assertEquals(login.getString(R.string.error_email_phone), error(login, R.id.et_PhoneNumber));
        type(login, R.id.et_PhoneNumber, "7123");
        login.findViewById(R.id.btnSignIn1).performClick();
        assertEquals(login.getString(R.string.error_valid_username), error(login, R.id.et_PhoneNumber));
        type(login, R.id.et_PhoneNumber, "71234567");
        login.findViewById(R.id.btnSignIn1).performClick();
        assertEquals(login.getString(R.string.error_password), error(login, R.id.etPassworLogin));
        type(login, R.id.etPassworLogin, "secre");
        login.findViewById(R.id.btnSignIn1).performClick();
        assertEquals(login.getString(R.string.error_min_six_char), error(login, R.id.etPassworLogin));
        type(login, R.id.etPassworLogin, "secret124");
        login.findViewById(R.id.btnSignIn1).performClick();
        assertEquals("The e-mail or phone number and password do not match", dialogMessage());
        // The refusal leaves no session saved and keeps the screen open for another try.
        assertNull(CommonData.getAccessToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpStoresTheAccountAndAsksForTheSmsCode() throws Exception {
        Activity login = openLoginFromProfile();
        login.findViewById(R.id.txtCreateAccount).performClick();
        Intent signupIntent = startedScreen(login, SignupViaEmailActivity.class);
        Activity signup = open(signupIntent);
        type(signup, R.id.etFirstName, "Nour");
        type(signup, R.id.etLastName, "Khalil");
        type(signup, R.id.etEmail, "rana.haddad@example.com");
        type(signup, R.id.etPhone, "71999888");
        type(signup, R.id.etPassword, "nour2026");
        type(signup, R.id.etCnfPassword, "nour2027");
        signup.findViewById(R.id.btnSubmit).performClick();
        // The password mismatch is caught on the screen, before any request is sent.
        assertEquals(signup.getString(R.string.error_password_mismat), error(signup, R.id.etCnfPassword));
        type(signup, R.id.etCnfPassword, "nour2026");
        signup.findViewById(R.id.btnSubmit).performClick();
        // This e-mail belongs to customer 701, so the server refuses the sign-up and the account
        // is not created.
        assertEquals("This e-mail is already registered", dialogMessage());

        type(signup, R.id.etEmail, "nour.khalil@example.com");
        signup.findViewById(R.id.btnSubmit).performClick();
        // After a successful sign-up the app goes to code verification with the typed number. The
        // new account gets id 704, is stored with the phone unverified and a four-digit code, and
        // the app is already logged in as it.
        Intent otp = startedScreen(signup, OtpVarificationActivity.class);
        assertEquals("71999888", otp.getStringExtra("phone_number_key"));
        State.Customer nour = customer("704");
        assertEquals("nour.khalil@example.com", nour.email);
        assertEquals(0, nour.phoneVerified);
        assertTrue(nour.otp.matches("[0-9]{4}"));
        assertTrue(nour.accessTokens.contains(CommonData.getAccessToken()));
        assertEquals("Nour", CommonData.getUserInfo().getFirstName());
    }

    @Test
    public void smsCodeVerifiesThePhoneAndAWrongOneIsRefused() throws Exception {
        // Starts from the session that logIn sets up for tok-karim-1, which belongs to customer
        // 702.
        logIn(backend, "tok-karim-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpVarificationActivity.class)
                .putExtra("country_code_key", "+961").putExtra("phone_number_key", "76543210").putExtra("RETURN_BACK", true);
        Activity otp = open(intent);
        // The title ends with the country code and number joined with no space.
        assertTrue(((TextView) otp.findViewById(R.id.txtOtpTitle)).getText().toString().endsWith("+96176543210"));
        otp.findViewById(R.id.txt_resendOTP).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A new code was sent to +961 76543210", ShadowToast.getTextOfLatestToast());
        // The code is read only after the resend has completed, so the test uses the code in force
        // for the entries below.
        String code = customer("702").otp;

        // The first four children of the container are the digit boxes, one digit each.
        LinearLayout boxes = otp.findViewById(R.id.otpContainer);
        // Each digit is raised by one modulo 10, so every box differs from the real code: 4709 is
        // entered as 5810.
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf((code.charAt(i) - '0' + 1) % 10));
        }
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        assertEquals("The code you entered is not correct", dialogMessage());
        // The wrong code leaves the phone unverified.
        assertEquals(0, customer("702").phoneVerified);

        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.btnOtpSubmit).performClick();
        waitFor(otp::isFinishing);
        // The right code finishes the screen with RESULT_OK and marks the phone verified both on
        // the server and in the saved user info.
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        assertEquals(1, customer("702").phoneVerified);
        assertTrue(CommonData.getUserInfo().isPhoneVerified());
    }

    @Test
    public void forgotPasswordSendsANewOne() throws Exception {
        Activity login = openLoginFromProfile();
        login.findViewById(R.id.txtForgotPassword).performClick();
        Activity forgot = open(startedScreen(login, ForgotPasswordActivity.class));
        type(forgot, R.id.et_PhoneNumber, "nobody@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        // An unknown e-mail is refused with a dialog, and the screen stays open.
        assertEquals("No account has this e-mail", dialogMessage());

        type(forgot, R.id.et_PhoneNumber, "rana.haddad@example.com");
        forgot.findViewById(R.id.btnSubmit).performClick();
        // Wrapped in waitFor because the refusal dialog is still the latest one, so dialogMessage
        // alone would return its text at once.
        waitFor(() -> "A new password was sent to rana.haddad@example.com".equals(dialogMessage()));
        // The stored password has been replaced, so secret123 no longer matches it.
        assertFalse("secret123".equals(customer("701").password));
        confirmDialog();
        // Confirming the success dialog closes the screen.
        waitFor(forgot::isFinishing);
    }

    private static Intent googleResult(String id, String email) {
        // Builds the account with zaa, carrying the given id and e-mail, and puts it in the
        // googleSignInAccount extra that the login screen reads from the sign-in result.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, "Layla Saad", "Layla", "Saad",
                null, Long.MAX_VALUE / 1000, "obfuscated-" + id, new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account);
    }

    @Test
    public void googleLoginOfAKnownAccountLogsIn() throws Exception {
        Activity login = openLoginFromProfile();
        login.findViewById(R.id.btnGoogleLogin).performClick();
        // The first start after the button is taken as the sign-in request and answered with
        // RESULT_OK and the account, as if the user had chosen it.
        Intent signIn = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, googleResult("g-703", "layla.saad@example.com"));
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(customer("703").accessTokens.contains(CommonData.getAccessToken()));
        // The known social id logs in to customer 703 and is saved with the user info.
        assertEquals("g-703", CommonData.getUserInfo().getSocialId());
    }

    @Test
    public void googleLoginOfAnUnknownAccountOpensSignUpFilledIn() throws Exception {
        Activity login = openLoginFromProfile();
        login.findViewById(R.id.btnGoogleLogin).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, googleResult("g-900", "layla.new@example.com"));
        Activity signup = open(startedScreen(login, SignupViaEmailActivity.class));
        // An unknown account makes no session. The sign-up form is filled from the account and the
        // password field is hidden, so only the phone number has to be typed.
        assertNull(CommonData.getAccessToken());
        assertEquals("Layla", ((EditText) signup.findViewById(R.id.etFirstName)).getText().toString());
        assertEquals("layla.new@example.com", ((EditText) signup.findViewById(R.id.etEmail)).getText().toString());
        assertEquals(View.GONE, signup.findViewById(R.id.etPassword).getVisibility());
        type(signup, R.id.etPhone, "70333444");
        signup.findViewById(R.id.btnSubmit).performClick();
        startedScreen(signup, OtpVarificationActivity.class);
        // The new account 704 keeps the social id and has no password.
        assertEquals("g-900", customer("704").socialId);
        assertNull(customer("704").password);
    }

    @Test
    public void logoutEndsTheSessionAndGoesHome() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity profile = openProfile();
        // The test waits until the name is shown before it acts, so the profile has loaded from
        // the server.
        waitFor(() -> visibleTexts(profile.getWindow().getDecorView()).contains("Rana Haddad"));
        profile.findViewById(R.id.txtLogout).performClick();
        confirmDialog();
        Intent home = startedScreen(profile, HomeActivity.class);
        // Home is opened with LOGOUT set to 1, and both the saved token and the user info are
        // cleared.
        assertEquals(1, home.getIntExtra("LOGOUT", 0));
        assertNull(CommonData.getAccessToken());
        assertNull(CommonData.getUserInfo());
        // The server has dropped the token as well, so it cannot be used again.
        assertFalse(customer("701").accessTokens.contains("tok-rana-1"));
        assertEquals("You are logged out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedTokenRestartsAtLogin() throws Exception {
        logIn(backend, "tok-rana-1");
        synchronized (backend.state()) {
            // Emptying the token list makes the server refuse the token the app has saved.
            customer("701").accessTokens.clear();
        }
        Activity first = openFirstScreen(NEAR_LAT, NEAR_LNG);
        Intent login = startedScreen(first, LoginActivity.class);
        // The restart clears the task, so the back button cannot return to screens of the expired
        // session.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(CommonData.getAccessToken());
        assertEquals(first.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());

        // The first screen's other calls are refused too, and each answer clears the saved data
        // again: let them all arrive (no new restart for a while) before logging in again.
        for (long quietUntil = System.currentTimeMillis() + 1500; System.currentTimeMillis() < quietUntil; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each further start moves the deadline another 1.5 seconds out, so the loop ends only
            // after 1.5 seconds with no new start; the main looper runs between checks so the
            // pending answers are delivered.
            if (shadowOf(first).getNextStartedActivity() != null) {
                quietUntil = System.currentTimeMillis() + 1500;
            }
        }
        // Logging in again, without RETURN_BACK, takes the route the code takes.
        CommonData.setBaseUrl(backend.baseUrl());
        Activity again = open(login);
        type(again, R.id.et_PhoneNumber, "71234567");
        type(again, R.id.etPassworLogin, "secret123");
        again.findViewById(R.id.btnSignIn1).performClick();
        // Without RETURN_BACK, a successful login moves on to the category list instead of
        // finishing.
        startedScreen(again, MainStoreCategoryListActivity.class);
        assertTrue(customer("701").accessTokens.contains(CommonData.getAccessToken()));
    }

    @Test
    public void profileShowsTheAccount() throws Exception {
        logIn(backend, "tok-rana-1");
        synchronized (backend.state()) {
            // The amount appears with a thousands separator: 20250 is shown as 20,250.
            customer("701").walletAmount = 20250;
        }
        Activity profile = openProfile();
        View screen = profile.getWindow().getDecorView();
        waitFor(() -> visibleTexts(screen).contains("Rana Haddad"));
        List<String> texts = visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("+961 71234567") && texts.contains("rana.haddad@example.com"));
        assertTrue(((TextView) profile.findViewById(R.id.txtWallet)).getText().toString().contains("20,250"));
        assertTrue(((TextView) profile.findViewById(R.id.tv_points_value)).getText().toString().contains("140"));
        // The change-password row is shown for this account.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.change_pass_lay).getVisibility());
    }

    @Test
    public void aProfileLeftBeforeItsAnswerComesTakesTheAnswerQuietly() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity first = openFirstScreen(NEAR_LAT, NEAR_LNG);
        first.findViewById(R.id.rl_myProfileMenu).performClick();
        Intent profile = startedScreen(first, MyProfileActivity.class);
        synchronized (backend.state()) {
            // The screen is created, stopped and destroyed while the test holds the state lock,
            // and the name is changed under the same lock. Whatever answer the screen's request
            // gets after that carries the new name, and the check shows it still updates the saved
            // user info even though no screen is left to show it.
            Robolectric.buildActivity(MyProfileActivity.class, profile).setup().pause().stop().destroy();
            customer("701").firstName = "Rania";
        }
        waitFor(() -> "Rania".equals(CommonData.getUserInfo().getFirstName()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileSendsTheFieldsAndThePhoto() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity profile = openProfile();
        waitFor(() -> visibleTexts(profile.getWindow().getDecorView()).contains("Rana Haddad"));
        profile.findViewById(R.id.llEditProfile).performClick();
        Activity edit = open(startedScreen(profile, EditProfileActivity.class));
        assertEquals("Rana", ((EditText) edit.findViewById(R.id.etFirstName)).getText().toString());
        type(edit, R.id.etEmail, "rana@");
        edit.findViewById(R.id.btn_UpdateProfile).performClick();
        // A malformed e-mail is caught on the screen before any request is sent.
        assertEquals(edit.getString(R.string.error_invalid_emails), error(edit, R.id.etEmail));

        type(edit, R.id.etEmail, "rana.h@example.com");
        ((CountryCodePicker) edit.findViewById(R.id.ccp)).setCountryForPhoneCode(44);
        edit.findViewById(R.id.btn_UpdateProfile).performClick();
        assertEquals("Your profile has been updated", dialogMessage());
        assertEquals("rana.h@example.com", customer("701").email);
        assertEquals("+44", customer("701").countryCode);

        edit.findViewById(R.id.ivCamera).performClick();
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first entry of the photo-source dialog starts the image-capture intent.
        shadowOf(choice.getListView()).performItemClick(0);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2E7D32);
        // The bitmap is handed back in the data extra, where a camera result carries its picture.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> customer("701").profilePicture != null);
        try (java.io.InputStream in = new URL(customer("701").profilePicURL).openStream()) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            // The uploaded file starts with the JPEG start-of-image marker FF D8.
            assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
        }
        // Uploading the photo leaves the e-mail saved earlier unchanged.
        assertEquals("rana.h@example.com", customer("701").email);
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        logIn(backend, "tok-rana-1");
        Activity profile = openProfile();
        waitFor(() -> visibleTexts(profile.getWindow().getDecorView()).contains("Rana Haddad"));
        profile.findViewById(R.id.tv_changepass).performClick();
        Activity change = open(startedScreen(profile, ChangePasswordActivity.class));
        type(change, R.id.etOldPassword, "secret123");
        type(change, R.id.etNewPassowd, "basil2026");
        type(change, R.id.etCnfPassword, "basil2025");
        change.findViewById(R.id.btnChangePassword).performClick();
        // The mismatch error is shown on the new-password field, not on the confirmation field.
        assertEquals(change.getString(R.string.error_password_mismat), error(change, R.id.etNewPassowd));
        type(change, R.id.etCnfPassword, "basil2026");
        type(change, R.id.etOldPassword, "secret124");
        change.findViewById(R.id.btnChangePassword).performClick();
        // A wrong old password is refused by the server.
        assertEquals("The old password is not correct", dialogMessage());
        type(change, R.id.etOldPassword, "secret123");
        change.findViewById(R.id.btnChangePassword).performClick();
        // Wrapped in waitFor because the refusal dialog is still the latest one when this line is
        // reached.
        waitFor(() -> "Your password has been changed".equals(dialogMessage()));
        confirmDialog();
        waitFor(change::isFinishing);

        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("RETURN_BACK", true));
        type(login, R.id.et_PhoneNumber, "rana.haddad@example.com");
        type(login, R.id.etPassworLogin, "secret123");
        login.findViewById(R.id.btnSignIn1).performClick();
        // After the change, the old password is refused and only the new one logs in.
        waitFor(() -> "The e-mail or phone number and password do not match".equals(dialogMessage()));
        type(login, R.id.etPassworLogin, "basil2026");
        login.findViewById(R.id.btnSignIn1).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }
}
