/*
 * Drives the settings screen. Which rows are visible depends on whether an access token is stored,
 * and for a signed-in user the wallet balance and notification switch are loaded from the server.
 * Changing the switch posts the new value at once. The language row opens a dialog that, when a
 * different language is confirmed, saves it, applies it to the locale and resources, and restarts
 * the app from the splash screen. appLanguage is read once in onViewCreated, sent with every
 * request and compared against in the dialog, while selectedLanguage holds the dialog's current
 * choice between taps.
 */
package com.fennelio.mytrolley.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.SplashActivity;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.model.NotificationSettings.GetSettings;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.LocaleHelper;

import java.util.Locale;

public class SettingFragment extends BaseFragment {

    private Activity activity;
    private RelativeLayout paymentParent, walletParent, notifParent, languageParent;
    private TextView tvWalletAmount;
    private ToggleButton tbNotification;
    /**
     * Captured once when the view is created and not refreshed before the language dialog compares
     * against it.
     */
    private String appLanguage;
    /**
     * Set to "en" or "ar" before the dialog opens and again on each row tap, so the confirm button
     * always has a value to compare.
     */
    private String selectedLanguage;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setClickListeners();
        // Must be set before authenticateUser, which can start getSettings, because both settings
        // requests send this value.
        appLanguage = CommonUtil.getCurrentLanguage();
        // Registered before settings load, so when getSettings calls setChecked and that changes
        // the state, this listener also fires and sends an update carrying the server's value.
        tbNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNotificationSettings(isChecked);
            }
        });
        authenticateUser();
    }

    private void getSettings() {
        RestClient.getApiInterface().getSettings(CommonData.getAccessToken(), appLanguage).enqueue(new ResponseResolver<GetSettings>(activity, true, true) {
            @Override
            public void success(GetSettings getSettings) {
                float walletAmount = getSettings.getData().getWalletAmount();
                CommonData.getUserInfo().setWalletAmount(walletAmount);
                setWalletAmount(walletAmount);
                // setChecked here triggers the listener from onViewCreated only when the switch
                // actually changes state.
                tbNotification.setChecked(getSettings.getData().isNotificationOn());
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    private void updateNotificationSettings(boolean isChecked) {
        // Sends only the flag, for example isNotificationOn=true, with the stored token and the
        // language captured at view creation; the handlers below change nothing on screen.
        CommonParams params = new CommonParams.Builder()
                .add("isNotificationOn", isChecked)
                .build();
        RestClient.getApiInterface().updateSettings(CommonData.getAccessToken(), appLanguage, params.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * A null token and an empty token are handled the same way: the payment, wallet and
     * notification rows are hidden and nothing is fetched. With a token, the payment row still
     * stays hidden, the wallet and notification rows are shown and getSettings is called. The
     * language row is never touched, so it keeps whatever visibility the layout gives it.
     */
    public void authenticateUser() {
        if (CommonData.getAccessToken() == null) {
            //If user is logged out
            paymentParent.setVisibility(View.GONE);
            walletParent.setVisibility(View.GONE);
            notifParent.setVisibility(View.GONE);
        } else if (CommonData.getAccessToken().isEmpty()) {
            paymentParent.setVisibility(View.GONE);
            walletParent.setVisibility(View.GONE);
            notifParent.setVisibility(View.GONE);
        } else {
            //If user is logged in
            paymentParent.setVisibility(View.GONE);
            walletParent.setVisibility(View.VISIBLE);
            notifParent.setVisibility(View.VISIBLE);
            getSettings();
        }
    }

    private void setWalletAmount(float amount) {
        CommonData.getUserInfo();
        // The float is passed through CommonUtil.getFormattedPrice with the activity, so its
        // formatting comes from there rather than from the raw value.
        tvWalletAmount.setText(CommonUtil.getFormattedPrice(activity, amount));
    }

    private void initViews(View view) {
        paymentParent = (RelativeLayout) view.findViewById(R.id.paymentParent);
        walletParent = (RelativeLayout) view.findViewById(R.id.walletParent);
        notifParent = (RelativeLayout) view.findViewById(R.id.notifParent);
        languageParent = (RelativeLayout) view.findViewById(R.id.languageParent);
        tvWalletAmount = (TextView) view.findViewById(R.id.tvWalletAmount);
        tbNotification = (ToggleButton) view.findViewById(R.id.tbNotification);
    }

    private void setClickListeners() {
        paymentParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        walletParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        languageParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, so its radio state is set fresh from the
                // current language every time.
                showLanguagePopup();
            }
        });
    }

    private void showLanguagePopup() {
        final Dialog langDialog = new Dialog(activity);
        // The title feature must be requested before setContentView, and the size is set
        // afterwards so the dialog spans the screen width at content height.
        langDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        langDialog.setCancelable(true);
        langDialog.setContentView(R.layout.popup_language_selection);
        langDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final TextView tvEnglish = langDialog.findViewById(R.id.tvEnglish);
        final TextView tvArabic = langDialog.findViewById(R.id.tvArabic);
        LinearLayout englishLangParent = (LinearLayout) langDialog.findViewById(R.id.englishLangParent);
        LinearLayout arabicLangParent = (LinearLayout) langDialog.findViewById(R.id.arabicLangParent);
        Button btnSelectLanguage = (Button) langDialog.findViewById(R.id.btnSelectLanguage);

        englishLangParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records the choice and swaps the radio icons; nothing is applied until the
                // confirm button is pressed.
                selectedLanguage = "en";
                tvEnglish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_on, 0, 0, 0);
                tvArabic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
            }
        });

        arabicLangParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage = "ar";
                tvEnglish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
                tvArabic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_on, 0, 0, 0);
            }
        });

        btnSelectLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the language already in use, compared without regard to case, just
                // closes the dialog with no restart.
                if (appLanguage.equalsIgnoreCase(selectedLanguage)) {
                    langDialog.dismiss();
                } else {
                    // The new language is applied in two ways. The default Locale and this
                    // fragment's Resources are updated directly, and the choice is also saved
                    // under SELECTED_LOCALE and passed to LocaleHelper before the restart.
                    Locale myLocale = new Locale(selectedLanguage);
                    Locale.setDefault(myLocale);
                    Configuration config = new Configuration();
                    config.locale = myLocale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                    CommonData.saveData("SELECTED_LOCALE", selectedLanguage);
                    LocaleHelper.setLocale(activity, selectedLanguage);
                    // NEW_TASK together with CLEAR_TASK drops the activities in the current task,
                    // so every screen is rebuilt from the splash screen under the new locale.
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });

        // The dialog opens on the current language: "en" in any case marks English, and any other
        // value marks Arabic.
        if (CommonUtil.getCurrentLanguage().equalsIgnoreCase("en")) {
            selectedLanguage = "en";
            tvEnglish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_on, 0, 0, 0);
            tvArabic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
        } else {
            selectedLanguage = "ar";
            tvEnglish.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
            tvArabic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_on, 0, 0, 0);
        }
        langDialog.show();
    }
}
